/*
 * Shows the task queue as a dialog whose recycler view lists tasks under a swipe-hint header. The
 * dialog asks TasksQueuePresenter to check each removal, both for single swipes and for the
 * clear-all button, and restores a swiped row when the check fails. The public methods
 * updateTasks, removeTask and showEmptyState change the list: they replace the adapter, refresh a
 * single row, drop a task, or switch to the empty state. The inner adapter gives action tasks and
 * three sizes of info task their own layouts and view holders. Those methods depend on views that
 * onCreateDialog sets up, so they may only run after it.
 */
package com.dradenia.locus.features.tasksQueue.gui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.mvp.view.MvpDialogFragment
import com.dradenia.locus.core.R
import o.ActionTask
import o.BitmapOverlay
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import o.MaterialDialog
import o.CustomRecyclerView
import o.DateFormatter
import o.DialogShower
import o.HeaderAdapter
import o.HtmlFormatter
import o.IconFactory
import o.ImageLoader
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import app.activity2.BaseActivity
import o.Logger
import o.QueueAction
import presenter.RequiresPresenter
import o.Scheduler
import o.Size
import o.Task
import o.TaskInfo
import o.TaskManager
import o.TaskUiHelper
import o.TasksQueuePresenter
import o.ThemeColors
import o.Toaster
import o.StringResolver
import o.ViewUtils
import o.hasText

@RequiresPresenter(TasksQueuePresenter::class)
class TasksQueueDialog : MvpDialogFragment<TasksQueuePresenter>() {

    companion object {

        /**
         * JvmOverloads gives Java callers a one-argument overload that defaults to NORMAL; the
         * mode goes into the fragment arguments by its enum name under the key "arguments".
         */
        @JvmStatic
        @JvmOverloads
        fun show(act: BaseActivity,
                mode: Mode = Mode.NORMAL) {
            val dialog = TasksQueueDialog()
            dialog.arguments = Bundle().apply {
                putString("arguments", mode.name)
            }
            DialogShower.show(dialog, act, "DIALOG_TAG_TASKS_QUEUE")
        }
    }

    /**
     * Stored by name in show, so renaming a constant changes the value written to the arguments
     * bundle.
     */
    enum class Mode {
        NORMAL,
        STORE_CONTENT
    }

    /* PROPERTIES */

    private lateinit var rvContainer: CustomRecyclerView
    /**
     * Switches view_group_content between loading, info and content states; lateinit, so
     * showEmptyState and updateTasks throw if called before onCreateDialog assigns it.
     */
    private lateinit var loadingSwitcher: LoadingSwitcher

    /* INITIALIZATION */

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // prepare dialog main view
        @SuppressLint("InflateParams")
        val dialogView = View.inflate(activity, R.layout.tasks_queue_dialog, null)
        loadingSwitcher = LoadingSwitcher(R.id.view_group_content, dialogView)

        // prepare recycler view
        val vgContent: ViewGroup = dialogView.findViewById(R.id.view_group_content)
        rvContainer = vgContent.findViewById(R.id.recycler_view)
        rvContainer.layoutManager = LinearLayoutManager(activity)

        // prepare swipe support
        val callback = object : ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

                // Swiping is allowed only for rows that resolve to a task whose policy is not
                // DISABLED; such rows get the LEFT or RIGHT directions given to the SimpleCallback
                // constructor, and every other row gets 0, so ItemTouchHelper ignores swipes on
                // it.
                override fun getSwipeDirs(recyclerView: RecyclerView,
                        holder: RecyclerView.ViewHolder): Int {
                    val adapter = rvContainer.adapter as TaskListAdapter?
                    val position = holder.adapterPosition

                    // No adapter yet, or a position at or past the item count: fall back to the
                    // default directions instead of looking up an item.
                    if (adapter == null || adapter.itemCount <= position) {
                        Logger.logW("getSwipeDirs(), invalid position")
                        return super.getSwipeDirs(recyclerView, holder)
                    }
                    val task = adapter.getItem(position, isPosition = true)
                    return if (task != null && task.state.policy != Task.Policy.DISABLED) {
                        super.getSwipeDirs(recyclerView, holder)
                    } else 0
                }

                // The presenter decides what a swipe does; when check returns false the row is
                // rebound so the swiped-away view is drawn back in place, and when it returns true
                // nothing more happens here.
                override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
                    val adapter = rvContainer.adapter as TaskListAdapter?
                    val position = holder.adapterPosition

                    if (adapter == null || adapter.itemCount <= position) {
                        Logger.logW("onSwiped(), invalid position")
                        return
                    }
                    val task = adapter.getItem(position, isPosition = true)
                    // presenter is force-unwrapped, so a swipe arriving while no presenter is
                    // attached throws.
                    if (task != null && !presenter!!.check(task, QueueAction.SWIPE)) {
                        adapter.notifyItemChanged(position)
                    }
                }

                // Drag directions are 0 in the constructor, so reordering never starts; returning
                // false keeps that consistent.
                override fun onMove(recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
                    // does not support move operation
                    return false
                }
            }
        ItemTouchHelper(callback).attachToRecyclerView(rvContainer)

        // set other button
        val imageButtonClear: ImageButton = vgContent.findViewById(R.id.image_button_clear)
        IconFactory.create(R.drawable.ic_delete).into(imageButtonClear)
        // Walks positions from last to first, so if a successful check takes a row out of the
        // adapter, only positions already visited shift.
        imageButtonClear.setOnClickListener {
            val adapter = rvContainer.adapter as TaskListAdapter?
            if (adapter != null) {
                // get current information
                var removed = 0
                var bypassed = 0
                for (i in adapter.itemCount - 1 downTo 0) {
                    val task = adapter.getItem(i, isPosition = true)
                    // Only ALLOW tasks are offered for removal. For example, with tasks A (ALLOW)
                    // and B (DISABLED), B adds one to bypassed and A is checked with REMOVE_ALL.
                    if (task != null && task.state.policy == Task.Policy.ALLOW) {
                        // try to remove item
                        if (presenter!!.check(task, QueueAction.REMOVE_ALL)) {
                            removed++
                        }
                    } else if (task != null) {
                        // Counts every task that is not an ALLOW task; positions where getItem
                        // gives no task are not counted.
                        bypassed++
                    }
                }

                // check if some action occurred
                if (removed == 0) {
                    if (bypassed > 0) {
                        Toaster.show(R.string.notify_center_no_notify_to_remove)
                    } else {
                        Toaster.show(R.string.nothing_to_remove)
                    }
                } else {
                    // close dialog once no task remains
                    Scheduler.postDelayed(1000L) {
                        if (isAdded() && TaskManager.instance.tasksCount == 0) {
                            dismiss()
                        }
                    }
                }
            }
        }

        // prepare dialog
        val builder = MaterialDialog.Builder(activity, true).apply {
            setTitle(StringResolver.getS(R.string.notify_center), R.drawable.ic_info)
            setCustomView(dialogView)
        }

        // The built MaterialDialog, holding dialogView as its custom view, becomes this fragment's
        // dialog.
        return builder.build()
    }

    /**
     * Replaces the list with an info state made of the news icon and the no-info text, with an
     * empty secondary line.
     */
    fun showEmptyState() {
        loadingSwitcher.showInfoState(R.drawable.var_panel_info_news,
                AnnotatedText(StringResolver.getS(R.string.notify_center_no_info)), AnnotatedText(""))
    }

    /**
     * A non-null updated task with an existing adapter means a partial refresh: tasksFiltered is
     * ignored, and if updated is not found by indexOf nothing changes. Otherwise the whole adapter
     * is rebuilt from tasksFiltered. Both paths then hide the loading view.
     */
    fun updateTasks(tasksFiltered: List<Task>, updated: Task?) {
        // partly refresh
        if (updated != null && rvContainer.adapter != null) {
            val adapter = (rvContainer.adapter as TaskListAdapter?)!!
            val position = adapter.indexOf(updated)
            if (position >= 0) {
                // A row that is on screen is rebound directly through the adapter's item-taking
                // onBindViewHolder. An off-screen row is only marked changed, so it rebinds when
                // it next appears.
                val vh = rvContainer.findViewHolderForAdapterPosition(position)
                if (vh != null) {
                    adapter.onBindViewHolder(vh, updated, position)
                } else {
                    adapter.notifyItemChanged(position)
                }
            }
        } else {
            // create list adapter
            val myAdapter = TaskListAdapter(requireContext(), tasksFiltered.toMutableList())

            // add swipe hint
            val layout = LinearLayout(requireContext())
            // The hint view goes in as a header row. Its base view type is not 1, so
            // getItemViewType and getItemId pass it through unchanged.
            ColoredHintView.create(layout, StringResolver.getS(R.string.chv_tasks_queue_dialog_swipe)) {
                setTextSec(StringResolver.getS(R.string.swipe_to_dismiss_messages))
            }
            myAdapter.addHeader(layout)

            rvContainer.adapter = myAdapter
        }
        // Posted instead of applied at once, and done on both paths so the content shows after
        // either a full or a partial refresh.
        loadingSwitcher.postLoadingVisibility(false)
    }

    /**
     * Does nothing before the first updateTasks has set an adapter.
     */
    fun removeTask(task: Task) {
        if (rvContainer.adapter == null) {
            return
        }
        // get current adapter
        val adapter = rvContainer.adapter as TaskListAdapter
        adapter.removeItem(task)

        // check if list is empty
        if (adapter.itemsCount == 0) {
            showEmptyState()
        }
    }

    /**
     * Looks up the action-row views once per holder; clicks on the action button go to the
     * adapter's onClick.
     */
    private inner class ActionViewHolder(itemView: View,
            adapter: TaskListAdapter) : RecyclerView.ViewHolder(itemView) {

        val textTop: TextView = itemView.findViewById(R.id.text_view_top)
        val changeStateButton: ImageButton = itemView.findViewById(R.id.image_button_change_state)
        val icon: ImageView = itemView.findViewById(R.id.image_view_icon)
        val bottomText: TextView = itemView.findViewById(R.id.text_view_bottom)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
        val dateText: TextView = itemView.findViewById(R.id.text_view_date)
        val progressText: TextView = itemView.findViewById(R.id.text_view_progress)
        val actionButton: Button = itemView.findViewById(R.id.button_action)

        init {
            actionButton.setOnClickListener(adapter)
        }
    }

    /**
     * Holds the views shared by the tiny, small and big info layouts; the read-more button's tag
     * is set to its TaskInfo when bound, and the adapter's onClick reads it back.
     */
    private inner class InfoViewHolder(itemView: View,
            adapter: TaskListAdapter) : RecyclerView.ViewHolder(itemView) {

        val leftImage: ImageView = itemView.findViewById(R.id.image_view_left)
        val topText: TextView = itemView.findViewById(R.id.text_view_top)
        val bottomText: TextView = itemView.findViewById(R.id.text_view_bottom)
        val dateText: TextView = itemView.findViewById(R.id.text_view_date)
        val progressText: TextView = itemView.findViewById(R.id.text_view_progress)
        val readMoreButton: Button = itemView.findViewById(R.id.button_read_more)

        init {
            readMoreButton.setOnClickListener(adapter)
        }
    }

    private inner class TaskListAdapter(ctx: Context, tasks: MutableList<Task>) :
        HeaderAdapter<Task, RecyclerView.ViewHolder>(ctx, tasks),
            View.OnClickListener {

        /**
         * Header and other non-task rows all get id 1; task rows use the task's value, so two
         * tasks with equal value share an id.
         */
        override fun getItemId(position: Int): Long {
            return if (super.getItemViewType(position) != 1) {
                1L
            } else {
                getItem(position, isPosition = true)!!.value
            }
        }

        /**
         * Base type 1 marks a task row, and it is refined by task class and size. For example, a
         * TaskInfo of size SMALL gives 2, which onCreateViewHolder inflates with the small info
         * layout. Task classes other than ActionTask and TaskInfo throw.
         */
        override fun getItemViewType(position: Int): Int {
            val viewType = super.getItemViewType(position)
            if (viewType != 1) {
                return viewType
            }

            // get item at current position
            val qItem = getItem(position, isPosition = true)

            // 0 = action task, 1..3 = info task of tiny, small and big size
            return when (qItem) {
                is ActionTask -> 0
                is TaskInfo -> when (qItem.size) {
                    Task.Size.TINY -> 1
                    Task.Size.SMALL -> 2
                    Task.Size.BIG -> 3
                }
                else -> throw IllegalArgumentException("Unsupported task:$qItem")
            }
        }

        /**
         * Each view type from getItemViewType maps to one layout: 0 builds an ActionViewHolder and
         * 1 to 3 build InfoViewHolders; any other type throws.
         */
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> {
                    val v = inflater.inflate(R.layout.view_list_adapter_task_action,
                            parent, false)
                    ActionViewHolder(v, this)
                }
                1 -> {
                    val v = inflater.inflate(R.layout.view_list_adapter_task_info_tiny,
                            parent, false)
                    InfoViewHolder(v, this)
                }
                2 -> {
                    val v = inflater.inflate(R.layout.view_list_adapter_task_info_small,
                            parent, false)
                    InfoViewHolder(v, this)
                }
                3 -> {
                    val v = inflater.inflate(R.layout.view_list_adapter_task_info_big,
                            parent, false)
                    InfoViewHolder(v, this)
                }
                else -> throw IllegalArgumentException("Unsupported task:$viewType")
            }
        }

        /**
         * Recomputes the view type from the position to pick the binder; the casts rely on
         * getItemViewType having chosen the holder class for that same position.
         */
        override fun onBindViewHolder(vh: RecyclerView.ViewHolder, item: Task, position: Int) {
            when (getItemViewType(position)) {
                0 -> onBindViewHolderTaskAction(vh as ActionViewHolder,
                        item as ActionTask)

                1, 2, 3 -> onBindViewHolderTaskInfo(vh as InfoViewHolder,
                        item as TaskInfo)
            }
        }

        /**
         * Fill binding item holder object using task object.
         * @param holder item view holder
         * @param task task details
         */
        private fun onBindViewHolderTaskAction(holder: ActionViewHolder,
                task: ActionTask) {
            // icon
            val iconId = "${task.iconPath}|${task.state}"
            // The tag caches the path and state pair, so the composed bitmap is rebuilt only when
            // either changes. For example, going from PAUSED to FINISHED_FAILED changes the key
            // and redraws the icon.
            if (iconId != holder.icon.tag) {
                val taskIcon = IconFactory.create(task.iconPath)
                        .tint(ThemeColors.iconColor)
                        .size(Size.ICON_BASE)
                        .toBitmap()
                val taskState = IconFactory.create(task.state.iconRes)
                        .tint(ThemeColors.accentColor)
                        .size(Size.ICON_OVERLAY)
                        .toBitmap()
                // The state icon, tinted with the accent colour and coloured by the state's
                // colour, is drawn over the base task icon at IMAGE12 size.
                val bitmapOverlay = BitmapOverlay(taskState).apply {
                    setColor(task.state.color)
                }

                // merge bitmaps
                holder.icon.setImageBitmap(bitmapOverlay.merge(taskIcon, Size.IMAGE12))
                holder.icon.tag = iconId
            }

            // title
            holder.textTop.typeface = Typeface.DEFAULT_BOLD
            holder.textTop.text = task.title

            // description
            var str: CharSequence = HtmlFormatter.format(task.date)
            // Only failed, invalid and paused tasks show their message, placed before the
            // formatted text with a blank line between. For example, a PAUSED task with message
            // "waiting" reads as the info label, then "waiting", then a blank line and the
            // formatted date. String.format turns str into a plain String in these cases.
            when (task.state) {
                Task.State.FINISHED_FAILED, Task.State.FINISHED_INVALID -> {
                    // add error message if exists
                    if (task.message.hasText()) {
                        str = String.format("%s: %s\n\n%s", StringResolver.getS(R.string.error), task.message,
                                str)
                    }
                }

                Task.State.PAUSED -> {
                    // add paused information if exists
                    if (task.message.hasText()) {
                        str = String.format("%s: %s\n\n%s", StringResolver.getS(R.string.info), task.message,
                                str)
                    }
                }

                else -> {
                    // For any other state a non-empty message is logged at debug level but not
                    // displayed.
                    if (task.message.hasText()) {
                        Logger.logD("onBindViewHolderTaskAction($holder, $task), " + "msg defined: '${task.message}', but not used")
                    }
                }
            }
            holder.bottomText.text = str

            // styled date under the progress
            holder.dateText.text = DateFormatter.formatDateTime(task.value, DateFormatter.Style.SHORT)

            // task action button
            TaskUiHelper.bindStateButton(task, holder.changeStateButton)

            // progress
            TaskUiHelper.bindProgress(task, holder.progressText, holder.progressBar)

            // action state
            val isVisible = task.action?.bind(holder.actionButton, this@TasksQueueDialog) ?: false
            ViewUtils.setVisible(holder.actionButton, isVisible)
        }

        /**
         * Fill binding item holder object using task object.
         * @param holder item view holder
         * @param task task details
         */
        private fun onBindViewHolderTaskInfo(holder: InfoViewHolder,
                task: TaskInfo) {
            // left preview
            if (task.imagePath.hasText()) {
                // An image path takes priority and is loaded to fit inside the view; without one,
                // the task icon is drawn at the large icon size.
                ImageLoader.getInstance().load(task.imagePath, holder.leftImage, null, 0, 0, ImageLoader.Scale.FIT_INSIDE)
            } else {
                holder.leftImage.scaleType = ImageView.ScaleType.FIT_CENTER
                IconFactory.create(task.iconPath)
                        .size(Size.ICON_LARGE)
                        .into(holder.leftImage)
            }

            // title
            holder.topText.typeface = Typeface.DEFAULT_BOLD
            holder.topText.text = task.title

            // description
            holder.bottomText.text = HtmlFormatter.format(task.date)
            holder.readMoreButton.tag = task
            holder.readMoreButton.text = task.buttonText
            // Read-more is hidden when buttonUrl is empty, so onClick runs only for info tasks
            // that have a URL.
            ViewUtils.setVisible(holder.readMoreButton, task.buttonUrl.isNotEmpty())

            // styled date under the progress
            if (task.value > 0L) {
                holder.dateText.text = DateFormatter.formatDate(task.value, DateFormatter.Style.MEDIUM)
            } else {
                holder.dateText.text = ""
            }

            // progress
            holder.progressText.text = task.progress
        }

        /**
         * Serves both holder types' buttons, but always reads the view's tag as the TaskInfo set
         * during binding and passes it to TaskUiHelper.
         */
        override fun onClick(v: View) {
            val qit = v.tag as TaskInfo
            TaskUiHelper.handleInfoClick(qit)
        }
    }
}
