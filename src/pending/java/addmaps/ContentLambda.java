package addmaps;

import app.values.z_2;

import g3.i0_2;
import g3.l_2;
import g3.r_2;

import theme.ThemeSelector;

/**
 * One callable whose behaviour depends on switchingField. 0 wraps the default branch in
 * ThemedContent, while 1 and every other value draw AddMapsContent.
 */
public final class ContentLambda implements uk0.n_2 {
    public final AddMapsFragment owner;
    public final int switchingField;

    /**
     * Always selects branch 1; the int passed in is not stored.
     */
    public ContentLambda(AddMapsFragment addMapsFragment, int i) {
        this.switchingField = 1;
        this.owner = addMapsFragment;
    }

    public ContentLambda(AddMapsFragment addMapsFragment, int i, byte b) {
        this.switchingField = i;
        this.owner = addMapsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        z_2 unit = z_2.a;
        AddMapsFragment addMapsFragment = this.owner;
        l_2 composer = (l_2) obj;
        Integer num = (Integer) obj2;
        switch (this.switchingField) {
            case 0: {
                int changed = num.intValue();
                boolean z = false;
                // Only the low two bits of changed matter here: 2 gives false, while 0, 1 and 3
                // give true.
                if ((changed & 3) != 2) {
                    z = true;
                }
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(changed & 1, z)) {
                    // The nested lambda is built with the three-argument constructor, so it runs
                    // the default branch rather than branch 0 again.
                    ThemeSelector.ThemedContent(false, q3.e_2.e(1532949842, new ContentLambda(addMapsFragment, 2, (byte) 0), composerImpl), composerImpl, 48, 1);
                } else {
                    composerImpl.U();
                }
                break;
            }
            case 1:
                addMapsFragment.AddMapsContent(composer, r_2.G(9));
                break;
            default: {
                int changed2 = num.intValue();
                boolean z2 = false;
                if ((changed2 & 3) != 2) {
                    z2 = true;
                }
                i0_2 composerImpl2 = (i0_2) composer;
                if (composerImpl2.R(changed2 & 1, z2)) {
                    addMapsFragment.AddMapsContent(composerImpl2, 8);
                } else {
                    composerImpl2.U();
                }
                break;
            }
        }
        return unit;
    }
}
