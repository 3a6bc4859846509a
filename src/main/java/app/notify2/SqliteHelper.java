/*
 * Static helpers of several kinds: two lookup tables for SQLite result codes, small arithmetic and
 * string-building helpers, logging shortcuts, and a Compose helper that builds a FullscreenConfig.
 * mapResultCode and errorName are keyed by the same 1-based positions, so one position yields both
 * a numeric code and its name. The logging shortcuts append a value to a message and pass the text
 * to ILogger.debug with the caller's tag and throwable. The class holds no state, and each method
 * works only on its arguments.
 */
package app.notify2;

import com.dradenia.kmp.logger.ILogger;

import androidx.compose.runtime.ComposerImpl;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui6.AnnotatedText;

import json.JsonObject;

import app.fullscreen.FullscreenConfig;


import kotlin.jvm.functions.Function2;




/**
 * Abstract with only static members, so it is used without any instance.
 */
public abstract class SqliteHelper {
    /**
     * Maps the 1-based position of a result (as listed in {@link #errorName(int)}) to its SQLite result code.
     */
    public static int mapResultCode(int code) {
        // Position 1 gives -1, positions 2 to 30 give the position minus 2, and 31 and 32 give 100
        // and 101. Positions 33 to 106 give extended codes whose low byte is the primary code. For
        // example, position 33 gives 516, whose low byte 4 is what position 6 (SQLITE_ABORT)
        // gives.
        switch (code) {
            case 1: return -1;
            case 2: return 0;
            case 3: return 1;
            case 4: return 2;
            case 5: return 3;
            case 6: return 4;
            case 7: return 5;
            case 8: return 6;
            case 9: return 7;
            case 10: return 8;
            case 11: return 9;
            case 12: return 10;
            case 13: return 11;
            case 14: return 12;
            case 15: return 13;
            case 16: return 14;
            case 17: return 15;
            case 18: return 16;
            case 19: return 17;
            case 20: return 18;
            case 21: return 19;
            case 22: return 20;
            case 23: return 21;
            case 24: return 22;
            case 25: return 23;
            case 26: return 24;
            case 27: return 25;
            case 28: return 26;
            case 29: return 27;
            case 30: return 28;
            case 31: return 100;
            case 32: return 101;
            case 33: return 516;
            case 34: return 279;
            case 35: return 261;
            case 36: return 517;
            case 37: return 773;
            case 38: return 1038;
            case 39: return 1294;
            case 40: return 782;
            case 41: return 526;
            case 42: return 270;
            case 43: return 1550;
            case 44: return 275;
            case 45: return 531;
            case 46: return 3091;
            case 47: return 787;
            case 48: return 1043;
            case 49: return 1299;
            case 50: return 2835;
            case 51: return 1555;
            case 52: return 2579;
            case 53: return 1811;
            case 54: return 2067;
            case 55: return 2323;
            case 56: return 779;
            case 57: return 523;
            case 58: return 267;
            case 59: return 257;
            case 60: return 513;
            case 61: return 769;
            case 62: return 3338;
            case 63: return 7178;
            case 64: return 7434;
            case 65: return 2826;
            case 66: return 3594;
            case 67: return 4106;
            case 68: return 7690;
            case 69: return 6666;
            case 70: return 8458;
            case 71: return 8202;
            case 72: return 2570;
            case 73: return 5898;
            case 74: return 4362;
            case 75: return 1290;
            case 76: return 1802;
            case 77: return 1034;
            case 78: return 6410;
            case 79: return 3850;
            case 80: return 6154;
            case 81: return 3082;
            case 82: return 2314;
            case 83: return 266;
            case 84: return 7946;
            case 85: return 5642;
            case 86: return 5130;
            case 87: return 5386;
            case 88: return 4618;
            case 89: return 4874;
            case 90: return 522;
            case 91: return 1546;
            case 92: return 2058;
            case 93: return 6922;
            case 94: return 778;
            case 95: return 262;
            case 96: return 518;
            case 97: return 539;
            case 98: return 283;
            case 99: return 256;
            case 100: return 1288;
            case 101: return 520;
            case 102: return 1032;
            case 103: return 1544;
            case 104: return 264;
            case 105: return 776;
            case 106: return 284;
            // Any position outside 1 to 106 throws a NullPointerException, because throw null
            // throws that.
            default: throw null;
        }
    }

   public static int normalizeMode(int mode){
        // Values 1 to 4 come back unchanged; any other value throws a NullPointerException.
        switch(mode){
            case 1:return 1;
            case 2:return 2;
            case 3:return 3;
            case 4:return 4;
            default:throw null;
        }
    }

    public static float multiplyAdd(float value,float countD,float min,float threshold){
        // For example, 2*3+1+0.5 gives 7.5 for value 2, countD 3, min 1 and threshold 0.5.
        return value*countD+min+threshold;
    }

    public static int lengthPlus(int a,int b,String line){
        // "abc" with 1 and 2 gives 6; a null line throws a NullPointerException.
        return line.length()+a+b;
    }

    public static int hashMix(AnnotatedText parent,int index,int netLayoutDirection){
        // Int arithmetic wraps silently on overflow, so the result can be negative even when every
        // input is positive.
        return (parent.hashCode()+index)*netLayoutDirection;
    }

    public static Object getFromEnd(int offset,ArrayList list){
        // An offset of 1 returns the last element. An offset of 0, or one larger than the size,
        // gives an index outside the list, and ArrayList then throws IndexOutOfBoundsException.
        return list.get(list.size()-offset);
    }


    public static String concatWithInt(String prefix,int value){
        // For example, "id" with 5 gives "id5".
        return new StringBuilder(prefix).append(value).toString();
    }


    public static StringBuilder newBuilder(String text){
        // The builder starts empty and then holds text, so later appends go after it.
        return new StringBuilder().append(text);
    }


    /**
     * Returns a config built from descriptors and content, created while the replace group for key
     * is open; isValid is not read.
     */
    public static FullscreenConfig bindAndCreate(androidx.compose.runtime.Composer composer, int key, Function2 content, int descriptors, boolean isValid){
            // The key is passed to the composer before the config is built, and the group is ended
            // after it. Keep this order so that the construction happens between the two calls.
            composer.startReplaceGroup(key);
            FullscreenConfig res = new FullscreenConfig(descriptors,content);
            composer.endReplaceGroup();
            return res;
    }

    public static void appendFloats(float a,float b,String sa,String sb,StringBuilder sb1)
        {
            // Builds "label value label value" in the caller's builder: "x=", 1.5f, ",y=", 2f
            // gives "x=1.5,y=2.0".
            sb1.append(sa).append(a);
            sb1.append(sb).append(b);
        }




    public static void putNested(String name,String value,JsonObject map,String group){
        // A fresh JsonObject, held through its HashMap type, holds the single name/value pair.
        HashMap kv=new JsonObject();
        kv.put(name,value);
        // HashMap.put replaces any earlier entry under group, so ("a", "1", map, "g") leaves map
        // holding g -> {a=1} only.
        map.put(group,kv);
    }


    public static void logBoolean(String message,boolean value,ILogger logger,String tag,Throwable t){
        // Message and flag are joined without a separator: "ready: " and true log "ready: true".
        StringBuilder sb=new StringBuilder(message);
        sb.append(value);
        logger.debug(tag,sb.toString(),t);
    }

     public static void logBuilder(StringBuilder builder, String s, ILogger logger, String tag, Throwable t){
          // The caller's builder keeps s appended after the call; StopWatch.logElapsed uses this
          // to add its optional ", message" suffix.
          builder.append(s);
                      logger.debug(tag, builder.toString(), t);
        }


    public static void logBuilderBoolean(StringBuilder builder, boolean b, ILogger logger, String tag, Throwable t){
          // The boolean is appended as "true" or "false", and the builder keeps it after the call.
          builder.append(b);
                   logger.debug(tag, builder.toString(), t);
        }




    public static float lerp(float a, float b, float t, float scale) {
            // Gives (a-b)*t+scale: a=5, b=3, t=0.5, scale=1 gives 2.
            return (a-b)*t+scale;
        }


    public static String errorName(int code){
        // Uses the same positions as mapResultCode: position 7 names SQLITE_BUSY, and
        // mapResultCode(7) gives 5.
        switch(code){
            case 1:return "UNKNOWN_ERROR";
            case 2:return "SQLITE_OK";
            case 3:return "SQLITE_ERROR";
            case 4:return "SQLITE_INTERNAL";
            case 5:return "SQLITE_PERM";
            case 6:return "SQLITE_ABORT";
            case 7:return "SQLITE_BUSY";
            case 8:return "SQLITE_LOCKED";
            case 9:return "SQLITE_NOMEM";
            case 10:return "SQLITE_READONLY";
            case 11:return "SQLITE_INTERRUPT";
            case 12:return "SQLITE_IOERR";
            case 13:return "SQLITE_CORRUPT";
            case 14:return "SQLITE_NOTFOUND";
            case 15:return "SQLITE_FULL";
            case 16:return "SQLITE_CANTOPEN";
            case 17:return "SQLITE_PROTOCOL";
            case 18:return "SQLITE_EMPTY";
            case 19:return "SQLITE_SCHEMA";
            case 20:return "SQLITE_TOOBIG";
            case 21:return "SQLITE_CONSTRAINT";
            case 22:return "SQLITE_MISMATCH";
            case 23:return "SQLITE_MISUSE";
            case 24:return "SQLITE_NOLFS";
            case 25:return "SQLITE_AUTH";
            case 26:return "SQLITE_FORMAT";
            case 27:return "SQLITE_RANGE";
            case 28:return "SQLITE_NOTADB";
            case 29:return "SQLITE_NOTICE";
            case 30:return "SQLITE_WARNING";
            case 31:return "SQLITE_ROW";
            case 32:return "SQLITE_DONE";
            case 33:return "SQLITE_ABORT_ROLLBACK";
            case 34:return "SQLITE_AUTH_USER";
            case 35:return "SQLITE_BUSY_RECOVERY";
            case 36:return "SQLITE_BUSY_SNAPSHOT";
            case 37:return "SQLITE_BUSY_TIMEOUT";
            case 38:return "SQLITE_CANTOPEN_CONVPATH";
            case 39:return "SQLITE_CANTOPEN_DIRTYWAL";
            case 40:return "SQLITE_CANTOPEN_FULLPATH";
            case 41:return "SQLITE_CANTOPEN_ISDIR";
            case 42:return "SQLITE_CANTOPEN_NOTEMPDIR";
            case 43:return "SQLITE_CANTOPEN_SYMLINK";
            case 44:return "SQLITE_CONSTRAINT_CHECK";
            case 45:return "SQLITE_CONSTRAINT_COMMITHOOK";
            case 46:return "SQLITE_CONSTRAINT_DATATYPE";
            case 47:return "SQLITE_CONSTRAINT_FOREIGNKEY";
            case 48:return "SQLITE_CONSTRAINT_FUNCTION";
            case 49:return "SQLITE_CONSTRAINT_NOTNULL";
            case 50:return "SQLITE_CONSTRAINT_PINNED";
            case 51:return "SQLITE_CONSTRAINT_PRIMARYKEY";
            case 52:return "SQLITE_CONSTRAINT_ROWID";
            case 53:return "SQLITE_CONSTRAINT_TRIGGER";
            case 54:return "SQLITE_CONSTRAINT_UNIQUE";
            case 55:return "SQLITE_CONSTRAINT_VTAB";
            case 56:return "SQLITE_CORRUPT_INDEX";
            case 57:return "SQLITE_CORRUPT_SEQUENCE";
            case 58:return "SQLITE_CORRUPT_VTAB";
            case 59:return "SQLITE_ERROR_MISSING_COLLSEQ";
            case 60:return "SQLITE_ERROR_RETRY";
            case 61:return "SQLITE_ERROR_SNAPSHOT";
            case 62:return "SQLITE_IOERR_ACCESS";
            case 63:return "SQLITE_IOERR_AUTH";
            case 64:return "SQLITE_IOERR_BEGIN_ATOMIC";
            case 65:return "SQLITE_IOERR_BLOCKED";
            case 66:return "SQLITE_IOERR_CHECKRESERVEDLOCK";
            case 67:return "SQLITE_IOERR_CLOSE";
            case 68:return "SQLITE_IOERR_COMMIT_ATOMIC";
            case 69:return "SQLITE_IOERR_CONVPATH";
            case 70:return "SQLITE_IOERR_CORRUPTFS";
            case 71:return "SQLITE_IOERR_DATA";
            case 72:return "SQLITE_IOERR_DELETE";
            case 73:return "SQLITE_IOERR_DELETE_NOENT";
            case 74:return "SQLITE_IOERR_DIR_CLOSE";
            case 75:return "SQLITE_IOERR_DIR_FSYNC";
            case 76:return "SQLITE_IOERR_FSTAT";
            case 77:return "SQLITE_IOERR_FSYNC";
            case 78:return "SQLITE_IOERR_GETTEMPPATH";
            case 79:return "SQLITE_IOERR_LOCK";
            case 80:return "SQLITE_IOERR_MMAP";
            case 81:return "SQLITE_IOERR_NOMEM";
            case 82:return "SQLITE_IOERR_RDLOCK";
            case 83:return "SQLITE_IOERR_READ";
            case 84:return "SQLITE_IOERR_ROLLBACK_ATOMIC";
            case 85:return "SQLITE_IOERR_SEEK";
            case 86:return "SQLITE_IOERR_SHMLOCK";
            case 87:return "SQLITE_IOERR_SHMMAP";
            case 88:return "SQLITE_IOERR_SHMOPEN";
            case 89:return "SQLITE_IOERR_SHMSIZE";
            case 90:return "SQLITE_IOERR_SHORT_READ";
            case 91:return "SQLITE_IOERR_TRUNCATE";
            case 92:return "SQLITE_IOERR_UNLOCK";
            case 93:return "SQLITE_IOERR_VNODE";
            case 94:return "SQLITE_IOERR_WRITE";
            case 95:return "SQLITE_LOCKED_SHAREDCACHE";
            case 96:return "SQLITE_LOCKED_VTAB";
            case 97:return "SQLITE_NOTICE_RECOVER_ROLLBACK";
            case 98:return "SQLITE_NOTICE_RECOVER_WAL";
            case 99:return "SQLITE_OK_LOAD_PERMANENTLY";
            case 100:return "SQLITE_READONLY_CANTINIT";
            case 101:return "SQLITE_READONLY_CANTLOCK";
            case 102:return "SQLITE_READONLY_DBMOVED";
            case 103:return "SQLITE_READONLY_DIRECTORY";
            case 104:return "SQLITE_READONLY_RECOVERY";
            case 105:return "SQLITE_READONLY_ROLLBACK";
            case 106:return "SQLITE_WARNING_AUTOINDEX";
            // Unknown positions return the four-letter text "null", not a null reference, unlike
            // mapResultCode, which throws.
            default:return "null";
        }
    }
}
