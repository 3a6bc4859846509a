/*
 * Shows a navigable tree of map sources in a RecyclerView, with three branches under the root:
 * online map providers, local map directories and web services (WMS, WMTS, WFS). Each level is a
 * PathItem. Its label is split on the separator, and the part after it names a provider, a
 * directory path or a service id. Picking a row whose data is a PathItem sets model.selected, and
 * the observer on selected calls showPath. showPath adds a path label, picks a builder by the
 * label's prefix, and the builder replaces the list adapter through setItems. The three show flags
 * also rebuild the current level whenever they change.
 */
package com.dradenia.locus.features.mapManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.containers.pathLabels.PathItem
import com.dradenia.locus.core.R
import com.dradenia.locus.maps.services.Type
import common.AdapterHelper
import common.AppContext
import common.FileValidator
import o.IconFactory
import common.InfoPanelView
import o.ListItem
import common.MapBounds
import common.MapProviderCatalog
import common.MapProviderInfo
import common.MapProviderRegistry
import common.PathItemAdapter
import common.PathLabelsView
import common.QueryFilter
import o.RecyclerBuilder
import common.UriParser
import o.StringResolver
import o.hide
import o.show
import common.toLocalListItem
import common.toOnlineListItem
import java.io.File
import java.util.ArrayList

/**
 * 地图管理器的视图结构实现类
 * 负责处理地图管理器的树形结构展示和导航功能
 */
class MapManagerViewStructure : MapManagerViewCore() {

    /**
     * Holds the separator between a branch prefix and its value, as in the ids "online|name" and
     * "local|/dir". buildWebServiceItems splits on the same literal "|".
     */
    companion object {
        // 路径项标识中各部分之间的分隔符
        private const val ONLINE_ID = "|"
    }

    // 界面组件声明
    private lateinit var panelInfo: InfoPanelView          // 信息面板视图
    /**
     * Breadcrumb row inside the horizontal scroll view; tapping a crumb selects that PathItem
     * again.
     */
    private lateinit var pathLabelsView: PathLabelsView    // 路径标签视图
    private lateinit var list: RecyclerView                // 列表视图

    // 生命周期方法：创建视图
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 加载布局文件
        val view = inflater.inflate(R.layout.map_manager_view_structure, container, false)

        // 初始化信息面板和水平滚动视图
        panelInfo = view.findViewById(R.id.panel_info)
        val hsvPath = view.findViewById<HorizontalScrollView>(R.id.horizontal_scroll_view_path)

        // 创建路径标签视图
        pathLabelsView = object : PathLabelsView(hsvPath) {
            override fun onItemClick(item: PathItem?) {
                // The !! throws if the view ever reports a click with no item.
                model.selected.set(item!!)
            }
        }

        // 初始化主列表视图
        val builder = RecyclerBuilder(act)
        // The builder is initialised before find looks up the RecyclerView in the inflated layout.
        builder.init()
        list = builder.find(view, R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(act)

        // 设置初始数据和观察者
        pathLabelsView.setItems(model.pathItems)
        // Every change of the selected PathItem rebuilds the list, so the setters in onBackPressed
        // and onStoreItemSelected need no further call to refresh.
        this.model.selected.observe(this) {
            showPath(it)
        }

        // 显示初始路径
        showPath(model.selected.get())

        return view
    }

    // 生命周期方法：启动时的初始化
    override fun onStart() {
        super.onStart()

        // 添加三个标志位的观察者
        model.showOnline.observe(this) {
            // The flags decide which root branches buildRootItems adds, so a change redraws the
            // current level.
            showPath(model.selected.get())
        }
        model.showLocal.observe(this) {
            showPath(model.selected.get())
        }
        model.showWebServices.observe(this) {
            showPath(model.selected.get())
        }
    }

    // 处理返回按钮事件
    override fun onBackPressed(): Boolean {
        // At the root level the event goes to the default handling, which may close the screen.
        return if (model.selected.get().label == model.root.label) {
            super.onBackPressed()
        } else {
            if (model.selected.get().items.isNotEmpty()) {
                // Moves to the last entry of the selected item's items list, which is the same
                // entry that onStoreItemSelected stamps with captured list state, and consumes the
                // event.
                model.selected.set(model.selected.get().items.last())
                true
            } else {
                super.onBackPressed()
            }
        }
    }

    // 显示指定的路径项
    private fun showPath(pathItem: PathItem) {
        // 设置路径标签
        pathLabelsView.add(pathItem, icon = IconFactory.create(R.drawable.ic_map).get())

        // 根据路径前缀构建不同类型的列表项
        when {
            // Prefixes are tested in this order. A label that matches none of them leaves the
            // previous adapter in place.
            pathItem.label.startsWith("root") -> buildRootItems(pathItem)           // 构建根节点项
            pathItem.label.startsWith("online") -> buildOnlineItems(pathItem)       // 构建在线地图项
            pathItem.label.startsWith("local") -> buildLocalItems(pathItem)         // 构建本地地图项
            pathItem.label.startsWith("ws") -> buildWebServiceItems(pathItem)       // 构建WEB服务项
        }

        // 处理空列表的情况
        if (list.adapter is PathItemAdapter && (list.adapter as PathItemAdapter).itemCount == 0) {
            // setItems always installs a PathItemAdapter, so this check catches a builder that
            // produced no rows. An example is a root with all three flags off.
            panelInfo.setContentNoData(StringResolver.getS(R.string.nothing_here_yet))
            panelInfo.show()
        } else {
            panelInfo.hide()
            // Child PathItems get their parent as data. When data is present, its string form is
            // parsed by UriParser, and a parsed result is applied to the list through an empty
            // QueryFilter.
            pathItem.data?.let {
                UriParser.parse(it.toString())?.let { parsed ->
                    QueryFilter("").apply(parsed).into(list)
                }
            }
        }
    }

    // 构建根节点下的项目列表
    private fun buildRootItems(itemParent: PathItem) {
        // Row ids are all 0L. The ids "online", "local" and "ws" given to the children start with
        // the prefixes that showPath dispatches on.
        val root = arrayListOf<ListItem>()
        // 根据不同标志位添加对应的地图类型项
        if (model.showOnline.get()) {
            root.add(ListItem(0L) {
                title(R.string.online)
                description("T:Maps requiring internet connection")
                icon(R.drawable.ic_map)
                data = PathItem.create {
                    id("online")
                    name(this@ListItem.title)
                    data(itemParent)
                }
            })
        }
        if (model.showLocal.get()) {
            root.add(ListItem(0L) {
                title(R.string.offline)
                description("T:Locally stored raster and vector maps")
                icon(R.drawable.ic_map)
                data = PathItem.create {
                    id("local")
                    name(this@ListItem.title)
                    data(itemParent)
                }
            })
        }
        if (model.showWebServices.get()) {
            root.add(ListItem(0L) {
                title(R.string.web_services)
                description("T:All possible web services")
                icon(R.drawable.ic_map)
                data = PathItem.create {
                    id("ws")
                    name(this@ListItem.title)
                    data(itemParent)
                }
            })
        }
        this.setItems(root)
    }

    // 构建在线地图相关的项目列表
    private fun buildOnlineItems(itemParent: PathItem) {
        // A label of "online" gives one part and lists every provider. "online|X" gives two parts
        // and lists only the maps named X. A label with a second separator also falls to the full
        // list, because it has more than two parts.
        val fullId = itemParent.label.split(ONLINE_ID)
        when {
            fullId.size == 2 && fullId[1].isNotBlank() -> {
                // 处理特定在线地图提供商的情况...
                val mapProviders = ArrayList<MapBounds>()
                // Collects every catalog entry whose name equals the selected provider name, and
                // turns each into a map row.
                MapProviderCatalog.filter(true) {
                    if (it.name == fullId[1]) {
                        mapProviders.add(it)
                    }
                }

                this.setItems(mapProviders.map { it.toOnlineListItem() }.toMutableList())
            }
            else -> {
                // 处理所有在线地图提供商的列表
                val processed = ArrayList<String>()
                val items = ArrayList<ListItem>()
                // Groups catalog entries by name, one row per distinct name. The first entry with
                // a name supplies the child's description. For example, entries named A, A and B
                // give two rows with ids "online|A" and "online|B".
                MapProviderCatalog.filter(true) { map ->
                    if (!processed.contains(map.name)) {
                        items.add(ListItem(0L) {
                            title(map.name)
                            description("T:Some nice description about every provider")
                            icon(MapProviderCatalog.iconFor(map.name))
                            data = PathItem.create {
                                id("online|${map.name}")
                                name(map.description)
                                data(itemParent)
                            }
                        })

                        processed.add(map.name)
                    }
                }

                this.setItems(items)
            }
        }
    }

    // 构建本地地图相关的项目列表
    private fun buildLocalItems(itemParent: PathItem) {
        val fullId = itemParent.label.split(ONLINE_ID)
        // Unlike the online branch, extra separators still count here, and the part after the
        // first one is taken as the base directory.
        if (fullId.size >= 2 && fullId[1].isNotBlank()) {
            // 处理本地目录结构
            // 1. 列出所有本地地图
            // 2. 按目录结构组织
            // 3. 为每个目录和文件创建对应的列表项
            val mapBaseDirFile = File(fullId[1])
            // 查找现有的子目录
            val subDirectories = arrayListOf<ListItem>()
            val mapItems = arrayListOf<ListItem>()
            // Walks every map that FileValidator finds under the settings path. Maps lying
            // directly in the base directory become map rows. Maps lying one directory deeper make
            // that directory a folder row. Maps deeper than that add nothing at this level.
            for (m in FileValidator.filter(path = AppContext.get().settings.path())) {
                // The !! throws for a map path that has no parent directory.
                val mapDir = File(m.path).parentFile!!
                if (mapDir == mapBaseDirFile) {
                    mapItems.add(m.toLocalListItem())
                } else if (mapDir.startsWith(mapBaseDirFile) && mapDir.parentFile == mapBaseDirFile) {
                    // Several maps in one subdirectory would otherwise add that folder once per
                    // map. Duplicates are detected by title.
                    if (subDirectories.firstOrNull { it.titleText == mapDir.name } == null) {

                        // For example, with base /maps and maps /maps/a, /maps/eu/x and
                        // /maps/eu/y, this gives one folder "eu" with id "local|/maps/eu" and one
                        // map row for a.
                        subDirectories.add(ListItem(0L) {
                            title(mapDir.name)
                            description(mapDir.absolutePath)
                            icon(R.drawable.ic_folder)

                            data = PathItem.create {
                                id("local|${mapDir.absolutePath}")
                                name(mapDir.name)
                                data(itemParent)
                            }
                        })

                    }
                }
            }

            // 排序并添加到结果列表
            val combinedList = ArrayList<ListItem>()
            // Headers appear only when both groups are present, so a level holding only folders or
            // only maps shows no headings.
            val hasDirsAndItems = subDirectories.isNotEmpty() && mapItems.isNotEmpty()
            if (hasDirsAndItems) {
                combinedList.add(ListItem.header(R.string.directories))
            }
            if (subDirectories.size > 1) {
                subDirectories.sortBy { it.title.toString() }
            }
            combinedList.addAll(subDirectories)
            if (hasDirsAndItems) {
                combinedList.add(ListItem.header(R.string.maps))
            }
            if (mapItems.size > 1) {
                mapItems.sortBy { it.title.toString() }
            }
            combinedList.addAll(mapItems)

            this.setItems(combinedList)
        } else {
            // 处理默认目录结构
            val mapBaseDirs = FileValidator.getDirs()
                .sortedBy { it.absolutePath }

            val convertedItems = arrayListOf<ListItem>()
            // Without a directory in the label, the top local level lists the base directories
            // from FileValidator, sorted by absolute path.
            for (dir in mapBaseDirs) {
                convertedItems.add(ListItem(0L) {
                    title(dir.name)
                    description(dir.absolutePath)
                    icon(R.drawable.ic_folder)

                    data = PathItem.create {
                        id("local|${dir.absolutePath}")
                        name(dir.name)
                        data(itemParent)
                    }
                })
            }

            this.setItems(convertedItems)

        }
    }

    // 构建Web服务相关的项目列表
    private fun buildWebServiceItems(itemParent: PathItem) {
        // 处理WEB服务提供商的列表
        val fullId = itemParent.label.split("|")
        if (fullId.size >= 2 && fullId[1].isNotBlank()) {
            val items = arrayListOf<ListItem>()

            // Leaf rows carry the MapProviderInfo itself as data, not a PathItem. A tap on one
            // therefore goes to the inherited onStoreItemSelected.
            getServiceProviders().filter { it.id == fullId[1] }
                .forEach {
                    items.add(ListItem(0L) {
                        title(it.title)
                        description(it.service.name)
                        icon(R.drawable.ic_map)

                        data = it
                    })
                }

            this.setItems(items)

        } else {
            val items = arrayListOf<ListItem>()

            getServiceProviders().forEach { info ->
                val item = items.firstOrNull { it.titleText == info.id }
                if (item != null) {
                    // This is a substring test, so a service name contained in one already listed
                    // is not appended again.
                    if (!item.description.toString().contains(info.service.name)) {
                        item.description("${item.description}, ${info.service.name}")
                    }
                } else {
                    items.add(ListItem(0L) {
                        title(info.id)
                        description(info.service.name)
                        icon(R.drawable.ic_map)

                        data = PathItem.create {
                            id("ws|${info.id}")
                            name(info.id)
                            data(itemParent)
                        }
                    })
                }
            }

            items.sortBy { it.title.toString() }


            this.setItems(items)
        }
    }

    // 获取所有可用的服务提供商
    private fun getServiceProviders(): List<MapProviderInfo> {
        val mapProviders: ArrayList<MapProviderInfo> = arrayListOf()
        // Lists are concatenated in the order WMS, WMTS, WFS without removing duplicates. The
        // grouping in buildWebServiceItems depends on this.
        mapProviders.addAll(MapProviderRegistry.getProviders(Type.WMS).items)
        mapProviders.addAll(MapProviderRegistry.getProviders(Type.WMTS).items)
        mapProviders.addAll(MapProviderRegistry.getProviders(Type.WFS).items)
        return mapProviders
    }

    // 设置列表数据
    private fun setItems(items: List<ListItem>) {
        // A new adapter is built for every level, and its helper is created from that adapter's
        // own item list.
        list.adapter = PathItemAdapter(act, this, items).apply {
            setHelper(AdapterHelper.create(getItems()))
        }
    }

    // 处理列表项的选择
    override fun onStoreItemSelected(item: ListItem) {
        when (item.data is PathItem) {
            true -> {
                // 处理路径项选择，并在父路径项中保存列表状态
                with(item.data as PathItem) {
                    items.lastOrNull()?.apply {
                        // Before switching levels, the current list state is captured through an
                        // empty QueryFilter and stored as the name of the target's last items
                        // entry. This is the entry that a later back press returns to.
                        name = QueryFilter("").capture(list).get().toString()
                    }
                    // Setting the selection fires the observer from onCreateView, which redraws
                    // the list through showPath.
                    model.selected.set(this)
                }
            }
            else -> super.onStoreItemSelected(item)
        }
    }
}
