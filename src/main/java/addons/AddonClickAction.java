package addons;

import app.activity2.BaseActivity;
import app.connectivity.StringUtils;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.dialog.BaseDrawerActivity;
import app.list.ListItemParams;
import app.maputil.MapUtils;
import app.text2.StringUtils2;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;

public final class AddonClickAction implements Function1 {

    public final int classId;
    public final AddonsFragment fragment;

    public AddonClickAction(AddonsFragment fragment, int i) {
        this.classId = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object listItemParams) {
        switch (classId) {
            case 0:
                androidx.compose.foundation.lazy.LazyListScope searchListBuilder = (androidx.compose.foundation.lazy.LazyListScope) listItemParams;
                // Dereferences the scope so a null argument fails here with a
                // NullPointerException.
                searchListBuilder.getClass();
                MapUtils.addItems(searchListBuilder, ((AddonItems) fragment.viewModel.getValue()).items, new AddonClickAction(fragment, 1), 12);
                return Unit2.INSTANCE;
            default:
                ListItemParams listItemParams2 = (ListItemParams) listItemParams;
                listItemParams2.getClass();
                Object obj = listItemParams2.payload;
                // A null or non-string payload becomes empty text, which leads to the store search
                // branch.
                String obj2 = obj instanceof String ? (String) obj : null;
                if (obj2 == null) {
                    obj2 = "";
                }
                if (StringUtils.hasText(obj2)) {
                    if (StringUtils2.startsWith(obj2, "https://", false)) {
                        IntentHelper.viewUri(fragment.getHostActivity(), obj2);
                    } else {
                        BrowserRegistry.helper.openInStore(fragment.getHostActivity(), obj2);
                    }
                } else {
                    AddonFactory.openGooglePlay(fragment.getHostActivity());
                }
                BaseDrawerActivity host = (BaseDrawerActivity) fragment.getHost();
                if (host != null) {
                    // from its callers: the host's menu is refreshed, as the older co-apps dialog did (invalidateOptionsMenu)
                    ((BaseActivity) host).invalidateOptionsMenu();
                }
                return Unit2.INSTANCE;
        }
    }
}
