package app.notify2;

import app.input4.KeyEvents;
import access.StoreAccessor;
import query.Query;
import query.QueryNode;
import store.DataStore;

/**
 * Helpers of SqliteHelper that nothing in the program calls and whose types (a data store, its
 * accessor and queries, key events) no file declares; moved here with their lines unchanged.
 * This file stays out of the build.
 */
final class SqliteHelperUnresolved {

    public static Object execute(DataStore store,Query request){
        return new StoreAccessor(store, 2).execute(request);
    }

         public static void validateAll(int a,int b,int c,int d,int e)
        {
            // Each value goes through toKeyBits in argument order. The return values are not kept.
            KeyEvents.toKeyBits(a);
            KeyEvents.toKeyBits(b);
            KeyEvents.toKeyBits(c);
            KeyEvents.toKeyBits(d);
            KeyEvents.toKeyBits(e);
        }

    public static void executeWith(QueryNode node,String key,DataStore store,String name,QueryNode expr){
        // The key is set on the node before the expression is written to the store.
        node.setKey(key);
        new StoreAccessor(store, 2).put(name,expr);
    }
}
