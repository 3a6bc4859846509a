/*
 * Gets the signed-in user for a caller, loading the store profile and profile metadata when the
 * refresh policy asks, and starting login when no verified user is signed in. All state is static
 * and holds one pending request at a time: requestId, callback, allowDefault and cacheMode are
 * written by fetchUser and read back by continueGetUser. A reload takes loadUserStore and the
 * metadata task results as return values from ScopeFactory.runBlocking, then continueGetUser
 * re-enters fetchUser with cacheMode set to CACHED so the stored listener gets the updated user.
 * Errors in fetchUser are reported through notifyFailure, which posts an OnTaskResult event, then
 * calls and clears the callback.
 */
package app.account2;

import com.dradenia.android.library.store.domain.model.profile.UserProfileStore;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.auth4.AuthManager;
import app.auth4.LocusWorldUser;
import app.cache.dialog.LambdaDispatcher;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.coroutine.TaskCoroutine;
import kotlin.coroutines.EmptyCoroutineContext;
import app.dialog.BaseDrawerActivity;
import app.errors.ErrorDetail;
import app.error.ErrorInfo;
import app.event.OnTaskResult;
import app.events3.ProfileLayer;
import app.geocaching2.GeocachingUtils;
import app.layout.compose.ErrorReporter;
import app.mapoverlay.BackgroundTaskCoroutineKt;
import app.notify2.SqliteHelper;
import app.progress.ProgressDialogFragment;
import app.random.RandomSourceBase;
import app.resource.BackupError;
import app.resource.BackupResult;
import app.resource.BackupSuccess;
import app.resource.Callback2;
import app.scope.ScopeFactory;
import app.store.items.AbstractPurchaseItem;
import app.store.items.ItemRegistry;
import app.sync.work.MessageAction;
import app.user.model.AsUserDetails;
import v1.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import org.greenrobot.eventbus.EventBus;

import weltatra.android.locus.R;

/** @noinspection ALL*/
public final class UserManager2 {


   /**
    * True when the basic and premium purchase items differ; it only gates the extra onSuccess and
    * onFailed debug logs in fetchUser.
    */
   public static final boolean DEBUG;
   /**
    * Listener of the pending request; cleared once it is answered, and also whenever fetchUser
    * answers from the cached user.
    */
   public static Callback2 callback;
   /**
    * Id of the pending request; continueGetUser resumes only a call carrying this id.
    */
   public static int requestId;
   /**
    * Policy the pending request resumes with; set to CACHED once the store has loaded.
    */
   public static RefreshPolicy cacheMode;
   /**
    * Whether the pending request may start login.
    */
   public static boolean allowDefault;
   public static final UserManager2 INSTANCE = new UserManager2();

   public final void continueGetUser(int id, boolean proceed) {
      ILogger defaultLogger = LoggerDefault.INSTANCE;
      int storedId = requestId;
      // A mismatched id belongs to a request that a later fetchUser call has since replaced.
      if (id != storedId) {
         LogCategory category = LogCategory.CORE;
         if (category.minPriority.level <= 5) {
            ILogger logger = Logger.instance;
            (logger != null ? logger : defaultLogger).warn(Logger.buildTag(category, null), "getUserContinue(" + id + ", " + proceed + "), ID does not match stored ID: " + requestId, null);
         }

         String tag = com.dradenia.kmp.logger.LogTagGenerator.getTag(null);
         LambdaDispatcher message = new LambdaDispatcher(16);
         ErrorInfo error = new ErrorInfo(11322, tag, message);
         // The stored callback belongs to the newer request, so only the event is posted.
         EventBus.getDefault().post(new OnTaskResult(id, error.code, null));
      } else if (!proceed) {
         LogCategory category = LogCategory.CORE;
         if (category.minPriority.level <= 5) {
            ILogger logger = Logger.instance;
            (logger != null ? logger : defaultLogger).warn(Logger.buildTag(category, null), HashUtils.surround(id, "getUserContinue(", ", false), canceled request"), null);
         }

         String text = ResourceUtils.getStringRes(R.string.action_can_not_be_done_now_try_again_later);
         Intrinsics.checkNotNullExpressionValue(text, "getStringRes(R.string.ac…now_try_again_later)\n\t\t\t\t\t)");
         String tag = com.dradenia.kmp.logger.LogTagGenerator.getTag(null);
         MessageAction message = new MessageAction(text, 7);
         // A declined resume fails the stored callback with a retry-later message.
         notifyFailure(id, new ErrorInfo(10601, tag, message));
      } else {
         // Resumes with the stored fields; after a store load cacheMode is CACHED, so fetchUser
         // can answer from the refreshed user.
         this.fetchUser(storedId, callback, allowDefault, cacheMode);
      }
   }


   /**
    * Shows a progress dialog whose source is a type-0 PurchaseTask that fetches the user and hands
    * it to onLoaded. Mask bit 1 replaces activity with the current one, which must not be null or
    * checkNotNull throws; bit 2 replaces policy with NOT_NEEDED. Example: mask 3 ignores both
    * arguments.
    */
   public static void load(BaseDrawerActivity activity, RefreshPolicy policy, Function2 onLoaded, int mask) {
      if ((mask & 1) != 0) {
         activity = AppContextHolder.getCurrentActivity();
         Intrinsics.checkNotNull(activity);
      }

      if ((mask & 2) != 0) {
         policy = RefreshPolicy.NOT_NEEDED;
      }

      PurchaseTask task = new PurchaseTask(policy, onLoaded);
      ProgressDialogFragment dialog = new ProgressDialogFragment();
      dialog.setProgressSource(task);
      GeocachingUtils.showDialogForClass(dialog, activity);
   }




   /**
    * Reloads the store only when a user is signed in, verified or not; the result is dropped, as
    * loadUserStore itself updates the user and posts ProfileLayer.
    */
   public final void reloadUserStoreSync2() {
      if (findCurrentUser(false) == null) {
         LogCategory category = LogCategory.CORE;
         if (category.minPriority.level <= 5) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(category, null), "reloadUserStoreSync(), user not logged", null);
         }

      } else {
         loadUserStore(this);
      }
   }

   /**
    * Mask bits replace arguments: 1 draws a random request id, 2 nulls the listener, 8 sets
    * NOT_NEEDED. Example: mask 9 replaces both id and policy and keeps the listener. Login is
    * always allowed.
    */
   public static void getUser2(int id, Callback2 listener, RefreshPolicy policy, int mask) {
      if ((mask & 1) != 0) {
         id = RandomSourceBase.DEFAULT_SOURCE.getRandom().nextInt();
      }

      if ((mask & 2) != 0) {
         listener = null;
      }

      if ((mask & 8) != 0) {
         policy = RefreshPolicy.NOT_NEEDED;
      }

      INSTANCE.fetchUser(id, listener, true, policy);
   }

   /**
    * The signed-in user (verified or not), null when nobody is signed in.
    */
   public static LocusWorldUser getUser2() {
      return findCurrentUser(false);
   }

   /**
    * Loads the user and the store profile under request id, without a listener: a loaded store is
    * posted as a ProfileLayer event, a failure as an OnTaskResult with that id.
    */
   public static void loadUser(int id) {
      getUser2(id, null, RefreshPolicy.CACHED, 0);
   }


   static {
      AbstractPurchaseItem basicItem = ItemRegistry.getBasicItem();
      Intrinsics.checkNotNullExpressionValue(basicItem, "getBasicItem()");
      boolean debug;
      if (!basicItem.equals(ItemRegistry.getPremiumItem())) {
         debug = true;
      } else {
         debug = false;
      }

      DEBUG = debug;
      // Before any fetchUser call, a resume with id 0 would match the default requestId and use
      // these values with a null callback.
      allowDefault = true;
      cacheMode = RefreshPolicy.NOT_NEEDED;
   }

   /**
    * With verifiedOnly, an AuthManager user whose email is not verified counts as none.
    */
   public static LocusWorldUser findCurrentUser(boolean verifiedOnly) {
      AuthManager manager = AuthManager.INSTANCE;
      LocusWorldUser user = AuthManager.INSTANCE.getUser();
      LocusWorldUser found;
      if (user != null && (verifiedOnly ? user.emailVerified : true)) {
         found = user;
      } else {
         found = null;
      }

      return found;
   }

   /**
    * The signed-in user (with verifiedOnly, only one whose email is verified), null when there is
    * none; the same lookup as findCurrentUser.
    */
   public static LocusWorldUser getUser(boolean verifiedOnly) {
      return findCurrentUser(verifiedOnly);
   }

   /**
    * The account that store and live-tracking shares are made under: the signed-in user (with
    * verifiedOnly, only one whose email is verified), null when there is none.
    */
   public static LocusWorldUser getStoreAccount(boolean verifiedOnly) {
      return findCurrentUser(verifiedOnly);
   }

   /**
    * Null both when nobody is signed in and when the user has no store loaded.
    */
   public static UserProfileStore getProfileStore() {
      LocusWorldUser user = findCurrentUser(false);
      UserProfileStore store;
      if (user != null) {
         store = user.store;
      } else {
         store = null;
      }

      return store;
   }

   /**
    * Answers listener with the signed-in, email-verified user or starts loading it. NOT_NEEDED
    * answers from that user at once, CACHED only when its store is loaded, and FRESH always
    * reloads; otherwise the request is stored in the static fields and either reloaded or, with no
    * verified user, sent to login. Example: CACHED with a null store reloads the store and
    * metadata, then continueGetUser(id, true) calls back in with CACHED and answers from the
    * updated user.
    */
   public final void fetchUser(int id, Callback2 listener, boolean allowLogin, RefreshPolicy policy) {
      RefreshPolicy cached = RefreshPolicy.CACHED;
      ILogger defaultLogger = LoggerDefault.INSTANCE;
      // A null policy throws NullPointerException here.
      policy.getClass();
      LogCategory category = LogCategory.CORE;
      if (category.minPriority.level <= 3) {
         ILogger current = Logger.instance;
         ILogger logger = current == null ? defaultLogger : current;
         String tag = Logger.buildTag(category, null);
         LocusWorldUser currentUser = AuthManager.INSTANCE.getUser();
         String uid = currentUser != null ? currentUser.uidAs : null;
         StringBuilder sb = new StringBuilder("getUser(");
         sb.append(id);
         sb.append(", ");
         sb.append(listener);
         sb.append(", ");
         sb.append(allowLogin);
         sb.append(", ");
         sb.append(policy);
         sb.append("), current user: ");
         SqliteHelper.logBuilder(sb, uid, logger, tag, null);
      }

      // An unverified user takes the same login path as an absent one.
      LocusWorldUser user = findCurrentUser(true);
      if (user != null) {
         if (policy == RefreshPolicy.NOT_NEEDED) {
            if (category.minPriority.level <= 3) {
               ILogger logger = Logger.instance;
               (logger != null ? logger : defaultLogger).debug(Logger.buildTag(category, null), "getUser(), cached user used", null);
            }

            if (listener != null) {
               listener.onSuccess(user);
            }

            // Clearing callback here also drops a listener left by an earlier stored request.
            callback = null;
            return;
         }

         if (user.store != null && policy == cached) {
            if (category.minPriority.level <= 3) {
               ILogger logger = Logger.instance;
               (logger != null ? logger : defaultLogger).debug(Logger.buildTag(category, null), "getUser(), cached user with Store data used", null);
            }

            if (listener != null) {
               listener.onSuccess(user);
            }

            callback = null;
            return;
         }
      }

      // Stored before loading or login so that a later continueGetUser with this id can resume the
      // request.
      requestId = id;
      callback = listener;
      allowDefault = allowLogin;
      cacheMode = policy;
      if (user != null) {
         BackupResult storeResult = loadUserStore(this);
         if (storeResult instanceof BackupSuccess) {
            if (DEBUG && category.minPriority.level <= 3) {
               ILogger logger = Logger.instance;
               (logger == null ? defaultLogger : logger).debug(Logger.buildTag(category, null), "  onSuccess, user: " + storeResult, null);
            }

            // From here a resume takes the CACHED branch instead of loading the store again.
            cacheMode = cached;
            if (category.minPriority.level <= 3) {
               ILogger logger = Logger.instance;
               (logger == null ? defaultLogger : logger).debug(Logger.buildTag(category, null), "loadProfileMetadata(" + id + ", " + user.uidAs + ")", null);
            }

            // Loads profile metadata for user; a success carries AsUserDetails with the name and
            // photo.
            TaskCoroutine task = new TaskCoroutine(user, null, 4);
            BackupResult metadataResult = (BackupResult)ScopeFactory.runBlocking(EmptyCoroutineContext.INSTANCE, task);
            if (category.minPriority.level <= 3) {
               ILogger logger = Logger.instance;
               (logger != null ? logger : defaultLogger).debug(Logger.buildTag(category, null), "loadProfileMetadata, result: " + metadataResult, null);
            }

            if (metadataResult instanceof BackupSuccess) {
               AsUserDetails details = (AsUserDetails)((BackupSuccess)metadataResult).value;
               String name = details.getName();
               // A null name throws NullPointerException before the user is changed.
               name.getClass();
               user.displayName = name;
               user.photoUri = details.getPhotoUrl();
               AuthManager.INSTANCE.setUser(user);
               // Resumes through continueGetUser rather than calling the listener here, so the id
               // check and the cached answer path apply.
               continueGetUser(id, true);
               return;
            }

            if (metadataResult instanceof BackupError) {
               notifyFailure(id, ((BackupError)metadataResult).error);
               return;
            }

            // Reached only for a result that is neither BackupSuccess nor BackupError, null
            // included; no listener is told.
            ErrorReporter.unexpectedBranch();
            return;
         }

         if (storeResult instanceof BackupError) {
            if (DEBUG && category.minPriority.level <= 3) {
               ILogger logger = Logger.instance;
               (logger != null ? logger : defaultLogger).debug(Logger.buildTag(category, null), "  onFailed, result: " + ((BackupError)storeResult).error, null);
            }

            notifyFailure(id, ((BackupError)storeResult).error);
            return;
         }

         ErrorReporter.unexpectedBranch();
         return;
      }

      // No verified user: login needs allowLogin and a current activity, otherwise the request
      // fails with its own error code.
      if (allowLogin) {
         BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
         if (activity != null) {
            AuthManager.INSTANCE.startAuth(activity, id, null, null);
            return;
         }

         notifyFailure(id, new ErrorInfo(11324, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), new LambdaDispatcher(15)));
         return;
      }

      notifyFailure(id, new ErrorInfo(11323, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), new LambdaDispatcher(13)));
   }


   /**
    * Loads the signed-in user's store, installs it on the user, saves the user in AuthManager and
    * posts ProfileLayer with the user and the store it replaced. Returns a BackupError when nobody
    * is signed in, the loader's BackupError as is, or null for any other result.
    */
   public static BackupResult loadUserStore(UserManager2 manager) {
      ILogger defaultLogger = LoggerDefault.INSTANCE;
      LogCategory category = LogCategory.CORE;
      if (category.minPriority.level <= 3) {
         ILogger logger = Logger.instance;
         StringBuilder sb = new StringBuilder("getUserStore(");
         sb.append(true);
         sb.append(", ");
         sb.append(true);
         sb.append(")");
         (logger == null ? defaultLogger : logger).debug(Logger.buildTag(category, null), sb.toString(), null);
      }

      if (findCurrentUser(false) == null) {
         String text = ResourceUtils.getStringRes(R.string.action_can_not_be_done_now_try_again_later);
         Intrinsics.checkNotNullExpressionValue(text, "getStringRes(R.string.ac…now_try_again_later)\n\t\t\t)");
         String tag = com.dradenia.kmp.logger.LogTagGenerator.getTag(null);
         ErrorDetail detail = new ErrorDetail(4, null, text);
         ErrorInfo error = new ErrorInfo(11320, tag, detail);
         return new BackupError(error);
      }

      Function2 task = (scope, continuation) -> BackgroundTaskCoroutineKt.backgroundTask9((kotlin.coroutines.Continuation) continuation);
      BackupResult result = (BackupResult)ScopeFactory.runBlocking(EmptyCoroutineContext.INSTANCE, task);
      if (result instanceof BackupSuccess) {
         if (category.minPriority.level <= 3) {
            ILogger logger = Logger.instance;
            (logger != null ? logger : defaultLogger).debug(Logger.buildTag(category, null), "getUserStore(), success: " + result, null);
         }

         LocusWorldUser user = findCurrentUser(false);
         // Throws NullPointerException if the user signed out after the check above.
         user.getClass();
         UserProfileStore previousStore = user.store;
         BackupSuccess success = (BackupSuccess)result;
         user.store = (UserProfileStore)success.value;
         AuthManager.INSTANCE.setUser(user);
         // Subscribers get the old store too and can compare it with the new one.
         EventBus.getDefault().post(new ProfileLayer(user, previousStore));
         Object value = success.value;
         return new BackupSuccess(value);
      }

      if (result instanceof BackupError) {
         if (category.minPriority.level <= 5) {
            ILogger logger = Logger.instance;
            (logger != null ? logger : defaultLogger).warn(Logger.buildTag(category, null), "getUserStore(), error: " + ((BackupError)result).error, null);
         }

         return result;
      }

      ErrorReporter.unexpectedBranch();
      return null;
   }

   /**
    * Posts OnTaskResult with the id and error code even when no callback is stored, then fails and
    * clears the stored callback, whichever request stored it.
    */
   public static void notifyFailure(int id, ErrorInfo error) {
      LogCategory category = LogCategory.CORE;
      if (category.minPriority.level <= 3) {
         ILogger logger = Logger.instance;
         (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null), "getUserFailed(" + id + ", " + error + ")", null);
      }

      EventBus.getDefault().post(new OnTaskResult(id, error.code, null));
      Callback2 listener = callback;
      if (listener != null) {
         listener.onFailed(error);
      }

      callback = null;
   }
}
