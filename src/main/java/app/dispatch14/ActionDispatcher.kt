/*
 * Implements one single-argument function whose behaviour is fixed by the integer variant given at
 * construction. Each call casts its argument to the type that variant expects, so a wrong argument
 * type ends in ClassCastException before any work is done. Variants 0 to 20 configure UI or HTTP
 * builders, filter files or colors, or return fixed values. Variants 21 to 28, and every variant
 * outside 0..28, take a SQLite connection and run one statement against the notification table.
 * Those database branches prepare the statement, step it, and close it in a finally block; the
 * list-returning ones map each row into a NotificationEntity by column name.
 */
package app.dispatch14

import android.content.Context
import android.graphics.Color
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.attributes.AttributeMap
import app.base.BaseApplication
import app.context.AppContextHolder
import app.context.ResourceUtils
import androidx.sqlite.SQLiteConnection as DatabaseConnection
import app.dialog.BaseDrawerActivity
import app.file.StorageFile
import app.files2.FileUtils
import app.locus.core.AppHelpers as LocusAppHelpers
import app.notification.converters.NotificationConverters
import app.notification2.NotificationEntity
import app.storeitems.ContainerBuilder
import app.storeitems.InnerViewType
import app.storeitems.PanelButtonsStyle
import app.storeitems.TopBarMode
import app.util10.AppHelpers
import androidx.room.util.getColumnIndexOrThrow
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import weltatra.android.locus.R
import okhttp3.OkHttpClient

/**
 * The variant is read on every invoke and never changes, so one instance always runs the same
 * branch. Any value not listed below, including negatives, falls through to the else branch and is
 * treated as a connection.
 */
class ActionDispatcher(val variant: Int) : Function1<Any?, Any?> {

   constructor(converters: NotificationConverters, variant: Int) : this(variant)

   /**
    * Returns Unit for the branches that only mutate their argument. The filters return Boolean,
    * and the queries return a List of entities or ids. Callers must cast the result to the type
    * their variant produces.
    */
   public override fun invoke(it: Any?): Any? {
      when (variant) {
         0 -> {
            // Sets four container options in place and leaves every other builder field as the
            // caller had it. The builder is mutated, not copied, so the caller must read or build
            // it after this returns.
            val builder: ContainerBuilder = it as ContainerBuilder
            builder.topBarMode = TopBarMode.BASE
            builder.innerType = InnerViewType.FRAME_LAYOUT
            builder.loadingEnabled = true
            builder.buttonsStyle = PanelButtonsStyle.PRIM_SEC
            return Unit
         }
         1 -> {
            // The cast still runs, so a non-Int argument throws. Any Int, including 0 and
            // negatives, yields true.
            it as Int
            return true
         }
         2 -> {
            // The result is true for every plain file and for directories with any other name.
            // Only a directory named exactly "_themes" yields false, and the name comparison is
            // case-sensitive, so "_Themes" is kept.
            val file: StorageFile = it as StorageFile
            // hides the "_themes" directory
            return !file.document.isDirectory() || file.name != "_themes"
         }
         3 -> {
            // Fills the hint view with the no-connection message and icon and returns Unit. Any
            // primary text already on the view is left untouched.
            val view: ColoredHintView = it as ColoredHintView
            view.setTextSec(ResourceUtils.getStringRes(R.string.problem_with_internet_connection))
            view.setIcon(R.drawable.ic_web_off)
            return Unit
         }
         4 -> {
            val activity: BaseDrawerActivity = it as BaseDrawerActivity
            // Runs registered action 10036 for the given activity with a null extra argument,
            // tagged with the live chat screen source. Whatever that action does happens inside
            // executeAction.
            ActionRegistry2.executeAction(10036L, activity, null, ActionSource.SCREEN_LIVE_CHAT)
            return Unit
         }
         5 -> {
            // Only turns loading on. Top bar, inner view type and other options keep their current
            // builder values.
            val builder: ContainerBuilder = it as ContainerBuilder
            builder.loadingEnabled = true
            return Unit
         }
         6 -> {
            // Same top bar and loading setup as variant 0, but with a recycler inner view and the
            // floating action button enabled. The buttons style is not set here.
            val builder: ContainerBuilder = it as ContainerBuilder
            builder.topBarMode = TopBarMode.BASE
            builder.loadingEnabled = true
            builder.innerType = InnerViewType.RECYCLER_VIEW
            builder.fabEnabled = true
            return Unit
         }
         7 -> {
            // Like variant 6 without the top bar and floating button changes, so those keep
            // whatever the builder already holds.
            val builder: ContainerBuilder = it as ContainerBuilder
            builder.loadingEnabled = true
            builder.innerType = InnerViewType.RECYCLER_VIEW
            return Unit
         }
         8 -> {
            // Exact integer comparison against the map source's format field; any other format
            // value gives false.
            return (it as MapSourceInfo).mapFormat == 101606
         }
         9 -> {
            // The context is cast but not consulted; the result is always the Float 1.0.
            val context: Context = it as Context
            return 1.0F
         }
         // Returns the display density scale factor, for example 2.0 on a 320 dpi screen and 1.0
         // on a 160 dpi screen.
         10 -> return (it as Context).getResources().getDisplayMetrics().density
         11 -> {
            // true when every color is fully transparent
            val colors: IntArray = it as IntArray
            // Walks the array once and stops at the first color with a non-zero alpha byte. An
            // empty array never enters the loop and returns true. For [0x00FF0000, 0x80000000] the
            // second entry has alpha 0x80, so the result is false.
            var index: Int = 0
            val size: Int = colors.size

            while (index < size) {
               if (Color.alpha(colors[index]) != 0) {
                  return false
               }
               ++index
            }

            return true
         }
         12 -> {
            // true when the visible colors differ by less than 12 in every channel
            val colors: IntArray = it as IntArray
            // Fully transparent entries are dropped before measuring, so they never widen a
            // channel's range. For example, transparent white plus opaque black leaves one visible
            // color, which gives ranges of 0 and true.
            val visible: ArrayList<Int> = ArrayList()

            for (color in colors) {
               if (Color.alpha(color) != 0) {
                  visible.add(color)
               }
            }

            // With no visible colors, the whole range check is skipped and the branch returns
            // true. Inside, the list has at least one element, so each iterator below starts with
            // a value.
            if (!visible.isEmpty()) {
               var iterator: Iterator<Int> = visible.iterator()
               if (!iterator.hasNext()) {
                  throw NoSuchElementException()
               }

               // Each channel takes two passes over the visible list, one for the maximum and one
               // for the minimum, each seeded with the first element. Red, green and blue are
               // handled in that order, and every pass restarts with a fresh iterator.
               var maxRed: Int = Color.red(iterator.next())

               while (iterator.hasNext()) {
                  val red: Int = Color.red(iterator.next())
                  if (maxRed < red) {
                     maxRed = red
                  }
               }

               iterator = visible.iterator()
               if (!iterator.hasNext()) {
                  throw NoSuchElementException()
               }

               var minRed: Int = Color.red(iterator.next())

               while (iterator.hasNext()) {
                  val red: Int = Color.red(iterator.next())
                  if (minRed > red) {
                     minRed = red
                  }
               }

               // The range is the spread between the strongest and weakest red among visible
               // colors. Reds of 100 and 110 give 10.
               val redRange: Int = maxRed - minRed
               iterator = visible.iterator()
               if (!iterator.hasNext()) {
                  throw NoSuchElementException()
               }

               var maxGreen: Int = Color.green(iterator.next())

               while (iterator.hasNext()) {
                  val green: Int = Color.green(iterator.next())
                  if (maxGreen < green) {
                     maxGreen = green
                  }
               }

               iterator = visible.iterator()
               if (!iterator.hasNext()) {
                  throw NoSuchElementException()
               }

               var minGreen: Int = Color.green(iterator.next())

               while (iterator.hasNext()) {
                  val green: Int = Color.green(iterator.next())
                  if (minGreen > green) {
                     minGreen = green
                  }
               }

               val greenRange: Int = maxGreen - minGreen
               iterator = visible.iterator()
               if (!iterator.hasNext()) {
                  throw NoSuchElementException()
               }

               var maxBlue: Int = Color.blue(iterator.next())

               while (iterator.hasNext()) {
                  val blue: Int = Color.blue(iterator.next())
                  if (maxBlue < blue) {
                     maxBlue = blue
                  }
               }

               iterator = visible.iterator()
               if (!iterator.hasNext()) {
                  throw NoSuchElementException()
               }

               var minBlue: Int = Color.blue(iterator.next())

               while (iterator.hasNext()) {
                  val blue: Int = Color.blue(iterator.next())
                  if (minBlue > blue) {
                     minBlue = blue
                  }
               }

               // Three spreads are collected, one per channel, and alpha is not measured. Colors
               // with reds 100 and 110, greens 50 and 55, and blues 200 and 211 give ranges 10, 5
               // and 11.
               val ranges = listOf(redRange, greenRange, maxBlue - minBlue)
               if (!ranges.isEmpty()) {
                  for (range in ranges) {
                     // The threshold 12 is exclusive. Blues of 200 and 211 (range 11) still pass,
                     // but 200 and 212 (range 12) make the whole check fail.
                     if ((range as Number).toInt() >= 12) {
                        return false
                     }
                  }
               }
            }

            // Reached when nothing is visible or when all three channel spreads are below 12.
            return true
         }
         13 -> {
            // The cast verifies the argument type, then a fixed null is returned regardless of the
            // map's contents. Variants 16, 17 and 18 behave the same way.
            it as AttributeMap
            return null
         }
         14 -> {
            // Returns the fixed Int 1 for any AttributeMap, and variant 15 returns the fixed Int
            // 0. The map's contents are not read in either case.
            it as AttributeMap
            return 1
         }
         15 -> {
            it as AttributeMap
            return 0
         }
         16 -> {
            it as AttributeMap
            return null
         }
         17 -> {
            it as AttributeMap
            return null
         }
         18 -> {
            it as AttributeMap
            return null
         }
         19 -> {
            val file: StorageFile = it as StorageFile
            // True when the extension is htm or html, compared without regard to case, so "HTM"
            // and "Html" also match. The extension is fetched separately for each comparison.
            return FileUtils.getExtension(file.name).equals("htm", ignoreCase = true)
               || FileUtils.getExtension(file.name).equals("html", ignoreCase = true)
         }
         20 -> {
            val client: OkHttpClient.Builder = it as OkHttpClient.Builder
            // Mutates the passed OkHttp builder in place: first the application's own client
            // configuration, then its logging interceptor. The caller keeps the builder and must
            // build the client itself.
            AppContextHolder.app.configureHttpClient(client)
            BaseApplication.addLoggingInterceptor(AppContextHolder.app, client)
            return Unit
         }
         21 -> {
            val connection: DatabaseConnection = it as DatabaseConnection
            // Lists every notification in the CANCELED state, newest created first. Rows in other
            // states never appear here.
            val statement = connection.prepare("SELECT * FROM notification WHERE state = 'CANCELED' ORDER BY created DESC")

            try {
               // Columns are located by name rather than position, so the order of columns in the
               // table does not matter. A missing column throws before any row is read.
               val idColumn: Int = getColumnIndexOrThrow(statement, "id")
               val titleColumn: Int = getColumnIndexOrThrow(statement, "title")
               val messageColumn: Int = getColumnIndexOrThrow(statement, "message")
               val imageColumn: Int = getColumnIndexOrThrow(statement, "image")
               val createdColumn: Int = getColumnIndexOrThrow(statement, "created")
               val channelIdColumn: Int = getColumnIndexOrThrow(statement, "channel_id")
               val priorityColumn: Int = getColumnIndexOrThrow(statement, "priority")
               val appearanceColumn: Int = getColumnIndexOrThrow(statement, "appearance")
               val typeColumn: Int = getColumnIndexOrThrow(statement, "type")
               val primaryActionColumn: Int = getColumnIndexOrThrow(statement, "primary_action")
               val primaryActionDataColumn: Int = getColumnIndexOrThrow(statement, "primary_action_data")
               val secondaryActionNameColumn: Int = getColumnIndexOrThrow(statement, "secondary_action_name")
               val secondaryActionColumn: Int = getColumnIndexOrThrow(statement, "secondary_action")
               val secondaryActionDataColumn: Int = getColumnIndexOrThrow(statement, "secondary_action_data")
               val tertiaryActionNameColumn: Int = getColumnIndexOrThrow(statement, "tertiary_action_name")
               val tertiaryActionColumn: Int = getColumnIndexOrThrow(statement, "tertiary_action")
               val tertiaryActionDataColumn: Int = getColumnIndexOrThrow(statement, "tertiary_action_data")
               val stateColumn: Int = getColumnIndexOrThrow(statement, "state")
               // For each row, title, message and channel id are read directly, while image,
               // action data and the secondary and tertiary action names are read only when not
               // NULL. The enum-like text columns go through the NotificationConverters methods.
               // The id is stored as a Long but narrowed with toInt, so values beyond the Int
               // range wrap.
               val list: ArrayList<NotificationEntity> = ArrayList()

               // step returns false once rows are exhausted, so an empty result gives an empty
               // list rather than an error.
               while (statement.step()) {
                  list.add(
                     NotificationEntity(
                        statement.getLong(idColumn).toInt(),
                        statement.getText(titleColumn),
                        statement.getText(messageColumn),
                        if (statement.isNull(imageColumn)) null else statement.getBlob(imageColumn),
                        statement.getLong(createdColumn),
                        statement.getText(channelIdColumn),
                        NotificationConverters.toPriority(statement.getText(priorityColumn)),
                        NotificationConverters.toAppearance(statement.getText(appearanceColumn)),
                        NotificationConverters.toType(statement.getText(typeColumn)),
                        NotificationConverters.toAction(statement.getText(primaryActionColumn)),
                        if (statement.isNull(primaryActionDataColumn))
                           null
                           else
                           statement.getBlob(primaryActionDataColumn),
                        if (statement.isNull(secondaryActionNameColumn))
                           null
                           else
                           statement.getText(secondaryActionNameColumn),
                        NotificationConverters.toAction(statement.getText(secondaryActionColumn)),
                        if (statement.isNull(secondaryActionDataColumn))
                           null
                           else
                           statement.getBlob(secondaryActionDataColumn),
                        if (statement.isNull(tertiaryActionNameColumn))
                           null
                           else
                           statement.getText(tertiaryActionNameColumn),
                        NotificationConverters.toAction(statement.getText(tertiaryActionColumn)),
                        if (statement.isNull(tertiaryActionDataColumn))
                           null
                           else
                           statement.getBlob(tertiaryActionDataColumn),
                        NotificationConverters.toState(statement.getText(stateColumn))
                     )
                  )
               }

               // The finally block below still runs after this return, so the statement is closed
               // whether the loop completes or a read throws.
               return list
            } finally {
               // Closing in finally releases the prepared statement on every path, including a
               // failed column lookup or converter call.
               statement.close()
            }
         }
         22 -> {
            val connection: DatabaseConnection = it as DatabaseConnection
            // A single step executes the delete, which removes only rows already marked CANCELED.
            // The call returns Unit and does not report how many rows were removed.
            val statement = connection.prepare("DELETE FROM notification WHERE state = 'CANCELED'")

            try {
               statement.step()
            } finally {
               statement.close()
            }

            return Unit
         }
         23 -> {
            val connection: DatabaseConnection = it as DatabaseConnection
            // The update has no WHERE clause, so every row, read or unread, becomes CANCELED.
            // Running this branch and then variant 22 therefore empties the notification table.
            val statement = connection.prepare("UPDATE notification SET state = 'CANCELED'")

            try {
               statement.step()
            } finally {
               statement.close()
            }

            return Unit
         }
         24 -> {
            val connection: DatabaseConnection = it as DatabaseConnection
            // Only id is selected, so it is column 0. The result holds the ids of
            // SYSTEM-appearance notifications that are already READ, in the order the database
            // returns them.
            val statement = connection.prepare("SELECT id FROM notification WHERE appearance = 'SYSTEM' AND state = 'READ'")

            try {
               val ids: ArrayList<Int> = ArrayList()

               while (statement.step()) {
                  // Ids are read as Long and narrowed to Int with toInt, the same narrowing used
                  // for the entity id.
                  ids.add(statement.getLong(0).toInt())
               }

               return ids
            } finally {
               statement.close()
            }
         }
         25 -> {
            val connection: DatabaseConnection = it as DatabaseConnection
            // Unread SYSTEM notifications are sorted by mapped priority, highest first, with older
            // rows first within a priority. Priority maps LOWEST to -2, LOW to -1, HIGH to 1 and
            // HIGHEST to 2, and any other value, including NULL, to 0. Rows (LOW, 5), (HIGHEST,
            // 9), (HIGH, 3) and (HIGH, 1), given as (priority, created), come back as HIGHEST 9,
            // HIGH 1, HIGH 3, LOW 5.
            val statement = connection.prepare(
               "SELECT * FROM notification WHERE appearance = 'SYSTEM' AND state = 'UNREAD' ORDER BY CASE priority WHEN 'LOWEST' THEN -2 WHEN 'LOW' THEN -1 WHEN 'HIGH' THEN 1 WHEN 'HIGHEST' THEN 2 ELSE 0 END DESC, created"
            )

            try {
               val idColumn: Int = getColumnIndexOrThrow(statement, "id")
               val titleColumn: Int = getColumnIndexOrThrow(statement, "title")
               val messageColumn: Int = getColumnIndexOrThrow(statement, "message")
               val imageColumn: Int = getColumnIndexOrThrow(statement, "image")
               val createdColumn: Int = getColumnIndexOrThrow(statement, "created")
               val channelIdColumn: Int = getColumnIndexOrThrow(statement, "channel_id")
               val priorityColumn: Int = getColumnIndexOrThrow(statement, "priority")
               val appearanceColumn: Int = getColumnIndexOrThrow(statement, "appearance")
               val typeColumn: Int = getColumnIndexOrThrow(statement, "type")
               val primaryActionColumn: Int = getColumnIndexOrThrow(statement, "primary_action")
               val primaryActionDataColumn: Int = getColumnIndexOrThrow(statement, "primary_action_data")
               val secondaryActionNameColumn: Int = getColumnIndexOrThrow(statement, "secondary_action_name")
               val secondaryActionColumn: Int = getColumnIndexOrThrow(statement, "secondary_action")
               val secondaryActionDataColumn: Int = getColumnIndexOrThrow(statement, "secondary_action_data")
               val tertiaryActionNameColumn: Int = getColumnIndexOrThrow(statement, "tertiary_action_name")
               val tertiaryActionColumn: Int = getColumnIndexOrThrow(statement, "tertiary_action")
               val tertiaryActionDataColumn: Int = getColumnIndexOrThrow(statement, "tertiary_action_data")
               val stateColumn: Int = getColumnIndexOrThrow(statement, "state")
               // Row mapping is identical to variant 21: nullable columns are guarded with isNull,
               // and the enum-like columns pass through the converters.
               val list: ArrayList<NotificationEntity> = ArrayList()

               while (statement.step()) {
                  list.add(
                     NotificationEntity(
                        statement.getLong(idColumn).toInt(),
                        statement.getText(titleColumn),
                        statement.getText(messageColumn),
                        if (statement.isNull(imageColumn)) null else statement.getBlob(imageColumn),
                        statement.getLong(createdColumn),
                        statement.getText(channelIdColumn),
                        NotificationConverters.toPriority(statement.getText(priorityColumn)),
                        NotificationConverters.toAppearance(statement.getText(appearanceColumn)),
                        NotificationConverters.toType(statement.getText(typeColumn)),
                        NotificationConverters.toAction(statement.getText(primaryActionColumn)),
                        if (statement.isNull(primaryActionDataColumn))
                           null
                           else
                           statement.getBlob(primaryActionDataColumn),
                        if (statement.isNull(secondaryActionNameColumn))
                           null
                           else
                           statement.getText(secondaryActionNameColumn),
                        NotificationConverters.toAction(statement.getText(secondaryActionColumn)),
                        if (statement.isNull(secondaryActionDataColumn))
                           null
                           else
                           statement.getBlob(secondaryActionDataColumn),
                        if (statement.isNull(tertiaryActionNameColumn))
                           null
                           else
                           statement.getText(tertiaryActionNameColumn),
                        NotificationConverters.toAction(statement.getText(tertiaryActionColumn)),
                        if (statement.isNull(tertiaryActionDataColumn))
                           null
                           else
                           statement.getBlob(tertiaryActionDataColumn),
                        NotificationConverters.toState(statement.getText(stateColumn))
                     )
                  )
               }

               return list
            } finally {
               statement.close()
            }
         }
         26 -> {
            val connection: DatabaseConnection = it as DatabaseConnection
            // Only UNREAD rows change to READ. CANCELED and already READ rows are untouched, and
            // the call returns Unit.
            val statement = connection.prepare("UPDATE notification SET state = 'READ' WHERE state = 'UNREAD'")

            try {
               statement.step()
            } finally {
               statement.close()
            }

            return Unit
         }
         27 -> {
            val connection: DatabaseConnection = it as DatabaseConnection
            // Collects the ids of CANCELED notifications from column 0, in the order the database
            // returns them. No rows gives an empty list.
            val statement = connection.prepare("SELECT id FROM notification WHERE state = 'CANCELED'")

            try {
               val ids: ArrayList<Int> = ArrayList()

               while (statement.step()) {
                  ids.add(statement.getLong(0).toInt())
               }

               return ids
            } finally {
               statement.close()
            }
         }
         28 -> {
            val connection: DatabaseConnection = it as DatabaseConnection
            // Same ordering as variant 25, for unread notifications whose appearance is MAP. A
            // HIGHEST row created at 9 comes before a HIGH row created at 1; two HIGH rows are
            // returned oldest first.
            val statement = connection.prepare(
               "SELECT * FROM notification WHERE appearance = 'MAP' AND state = 'UNREAD' ORDER BY CASE priority WHEN 'LOWEST' THEN -2 WHEN 'LOW' THEN -1 WHEN 'HIGH' THEN 1 WHEN 'HIGHEST' THEN 2 ELSE 0 END DESC, created"
            )

            try {
               val idColumn: Int = getColumnIndexOrThrow(statement, "id")
               val titleColumn: Int = getColumnIndexOrThrow(statement, "title")
               val messageColumn: Int = getColumnIndexOrThrow(statement, "message")
               val imageColumn: Int = getColumnIndexOrThrow(statement, "image")
               val createdColumn: Int = getColumnIndexOrThrow(statement, "created")
               val channelIdColumn: Int = getColumnIndexOrThrow(statement, "channel_id")
               val priorityColumn: Int = getColumnIndexOrThrow(statement, "priority")
               val appearanceColumn: Int = getColumnIndexOrThrow(statement, "appearance")
               val typeColumn: Int = getColumnIndexOrThrow(statement, "type")
               val primaryActionColumn: Int = getColumnIndexOrThrow(statement, "primary_action")
               val primaryActionDataColumn: Int = getColumnIndexOrThrow(statement, "primary_action_data")
               val secondaryActionNameColumn: Int = getColumnIndexOrThrow(statement, "secondary_action_name")
               val secondaryActionColumn: Int = getColumnIndexOrThrow(statement, "secondary_action")
               val secondaryActionDataColumn: Int = getColumnIndexOrThrow(statement, "secondary_action_data")
               val tertiaryActionNameColumn: Int = getColumnIndexOrThrow(statement, "tertiary_action_name")
               val tertiaryActionColumn: Int = getColumnIndexOrThrow(statement, "tertiary_action")
               val tertiaryActionDataColumn: Int = getColumnIndexOrThrow(statement, "tertiary_action_data")
               val stateColumn: Int = getColumnIndexOrThrow(statement, "state")
               val list: ArrayList<NotificationEntity> = ArrayList()

               while (statement.step()) {
                  list.add(
                     NotificationEntity(
                        statement.getLong(idColumn).toInt(),
                        statement.getText(titleColumn),
                        statement.getText(messageColumn),
                        if (statement.isNull(imageColumn)) null else statement.getBlob(imageColumn),
                        statement.getLong(createdColumn),
                        statement.getText(channelIdColumn),
                        NotificationConverters.toPriority(statement.getText(priorityColumn)),
                        NotificationConverters.toAppearance(statement.getText(appearanceColumn)),
                        NotificationConverters.toType(statement.getText(typeColumn)),
                        NotificationConverters.toAction(statement.getText(primaryActionColumn)),
                        if (statement.isNull(primaryActionDataColumn))
                           null
                           else
                           statement.getBlob(primaryActionDataColumn),
                        if (statement.isNull(secondaryActionNameColumn))
                           null
                           else
                           statement.getText(secondaryActionNameColumn),
                        NotificationConverters.toAction(statement.getText(secondaryActionColumn)),
                        if (statement.isNull(secondaryActionDataColumn))
                           null
                           else
                           statement.getBlob(secondaryActionDataColumn),
                        if (statement.isNull(tertiaryActionNameColumn))
                           null
                           else
                           statement.getText(tertiaryActionNameColumn),
                        NotificationConverters.toAction(statement.getText(tertiaryActionColumn)),
                        if (statement.isNull(tertiaryActionDataColumn))
                           null
                           else
                           statement.getBlob(tertiaryActionDataColumn),
                        NotificationConverters.toState(statement.getText(stateColumn))
                     )
                  )
               }

               return list
            } finally {
               statement.close()
            }
         }
         else -> {
            val connection: DatabaseConnection = it as DatabaseConnection
            // Every notification except SYSTEM-appearance and CANCELED rows is returned. Because
            // the != tests are false for NULL, rows with a NULL appearance or state are excluded
            // too. The state maps UNREAD to 2 and READ to 1, sorted descending, so unread rows
            // come first. Within each state, priority sorts highest first, and ties go newest
            // created first, unlike the ascending created order in variants 25 and 28.
            val statement = connection.prepare(
               "SELECT * FROM notification WHERE appearance != 'SYSTEM' AND state != 'CANCELED' ORDER BY CASE state WHEN 'READ' THEN 1 WHEN 'UNREAD' THEN 2 ELSE 0 END DESC, CASE priority WHEN 'LOWEST' THEN -2 WHEN 'LOW' THEN -1 WHEN 'HIGH' THEN 1 WHEN 'HIGHEST' THEN 2 ELSE 0 END DESC, created DESC"
            )

            try {
               // Column lookup by name works as in the other entity queries, and any missing
               // column throws before stepping.
               val idColumn: Int = getColumnIndexOrThrow(statement, "id")
               val titleColumn: Int = getColumnIndexOrThrow(statement, "title")
               val messageColumn: Int = getColumnIndexOrThrow(statement, "message")
               val imageColumn: Int = getColumnIndexOrThrow(statement, "image")
               val createdColumn: Int = getColumnIndexOrThrow(statement, "created")
               val channelIdColumn: Int = getColumnIndexOrThrow(statement, "channel_id")
               val priorityColumn: Int = getColumnIndexOrThrow(statement, "priority")
               val appearanceColumn: Int = getColumnIndexOrThrow(statement, "appearance")
               val typeColumn: Int = getColumnIndexOrThrow(statement, "type")
               val primaryActionColumn: Int = getColumnIndexOrThrow(statement, "primary_action")
               val primaryActionDataColumn: Int = getColumnIndexOrThrow(statement, "primary_action_data")
               val secondaryActionNameColumn: Int = getColumnIndexOrThrow(statement, "secondary_action_name")
               val secondaryActionColumn: Int = getColumnIndexOrThrow(statement, "secondary_action")
               val secondaryActionDataColumn: Int = getColumnIndexOrThrow(statement, "secondary_action_data")
               val tertiaryActionNameColumn: Int = getColumnIndexOrThrow(statement, "tertiary_action_name")
               val tertiaryActionColumn: Int = getColumnIndexOrThrow(statement, "tertiary_action")
               val tertiaryActionDataColumn: Int = getColumnIndexOrThrow(statement, "tertiary_action_data")
               val stateColumn: Int = getColumnIndexOrThrow(statement, "state")
               val list: ArrayList<NotificationEntity> = ArrayList()

               // Each row becomes one entity, with image, action data and optional action names
               // set to null when the column is NULL. Non-null text columns and all converter
               // results are passed as read.
               while (statement.step()) {
                  list.add(
                     NotificationEntity(
                        statement.getLong(idColumn).toInt(),
                        statement.getText(titleColumn),
                        statement.getText(messageColumn),
                        if (statement.isNull(imageColumn))
                           null
                           else
                           statement.getBlob(imageColumn),
                        statement.getLong(createdColumn),
                        statement.getText(channelIdColumn),
                        NotificationConverters.toPriority(statement.getText(priorityColumn)),
                        NotificationConverters.toAppearance(statement.getText(appearanceColumn)),
                        NotificationConverters.toType(statement.getText(typeColumn)),
                        NotificationConverters.toAction(statement.getText(primaryActionColumn)),
                        if (statement.isNull(primaryActionDataColumn))
                           null
                           else
                           statement.getBlob(primaryActionDataColumn),
                        if (statement.isNull(secondaryActionNameColumn))
                           null
                           else
                           statement.getText(secondaryActionNameColumn),
                        NotificationConverters.toAction(statement.getText(secondaryActionColumn)),
                        if (statement.isNull(secondaryActionDataColumn))
                           null
                           else
                           statement.getBlob(secondaryActionDataColumn),
                        if (statement.isNull(tertiaryActionNameColumn))
                           null
                           else
                           statement.getText(tertiaryActionNameColumn),
                        NotificationConverters.toAction(statement.getText(tertiaryActionColumn)),
                        if (statement.isNull(tertiaryActionDataColumn))
                           null
                           else
                           statement.getBlob(tertiaryActionDataColumn),
                        NotificationConverters.toState(statement.getText(stateColumn))
                     )
                  )
               }

               // The finally block below still runs after this return, so the statement is closed
               // on this path as well.
               return list
            } finally {
               // Releases the statement on success and on any exception raised while reading rows.
               statement.close()
            }
         }
      }
   }
}
