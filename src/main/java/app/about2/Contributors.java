/*
 * Builds, in its constructor, the fixed data for a credits screen: three supporter entries and 98
 * translator entries. Each entry is a Translator holding a name, an optional image, a text line
 * (language names or a short description) and an optional list of link items. Supporter entries
 * and a few translator entries are assembled by hand with TextBuilder. Most translator entries go
 * through addContributor, which uses a bit mask to null out the image or the items, then calls
 * makeContributor, which calls makeContributorWithLanguages. Each link item pairs an icon and a
 * label with a LinkAction carrying a numeric id. Both lists go into final fields, so nothing
 * writes them after construction.
 */
package app.about2;

import app.dialog.EventViewModel;

import app.locus.background.Language;

import app.locus.core.AppHelpers;

import app.ui6.AnnotatedText;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;
import app.ui6.TextBuilder;
import app.ui6.ThemeValueProvider;

import java.util.List;

import links.LinkAction;

import weltatra.android.locus.R;

public final class Contributors extends EventViewModel {

    /**
     * Supporter entries in display order, assigned once from a three-slot array. The list is a raw
     * type, so readers must cast elements to Translator.
     */
    public final List sections;

    /**
     * Translator entries in the order of the translators array, index 0 through 97.
     */
    public final List contributors;

    /**
     * All entries are built here in sequence. The translator helpers are static or final methods,
     * so calling them on this from the constructor runs exactly the code below.
     */
    public Contributors() {
        // supporters
        AnnotatedText firstSupporterName = new AnnotatedText("Supporter A", null, 0L, 0L, null, 254);
        // The description is built from three appends in order: the resource string span, a
        // literal ", ", then the German display name via addLanguage.
        TextBuilder firstSupporterText = new TextBuilder();
        TextBuilder.appendSpan(firstSupporterText, R.string.support, new AnnotatedText[0], 0L, null, null, 508);
        TextBuilder.appendStyled(firstSupporterText, ", ", null, 0L, 0L, null, null, 510);
        addLanguage(firstSupporterText, Language.DE);
        // Read only after the last append; this builder is not touched again.
        AnnotatedText firstSupporterLanguages = firstSupporterText.text;
        // Sized exactly for the three supporter slots filled below; an unset slot would stay null
        // in the list.
        Translator[] supporters = new Translator[3];
        AnnotatedText donateLabel = new AnnotatedText(R.string.donate, new AnnotatedText[0], 0L, 252);
        ResourceImage donateIcon = new ResourceImage(R.drawable.ic_web, 6, null);
        LinkAction donateAction = new LinkAction(19);
        // A single link item: web icon, donate label and LinkAction 19. Across this constructor
        // each LinkAction id from 11 to 22 appears exactly once, so the id is what tells one link
        // from another.
        List donateItems = AppHelpers.listOf(new OptionalItem(donateIcon, null, donateLabel, false, false, donateAction, 26));
        // Five-argument form with a null image and the donate link. The trailing int differs from
        // the 8 passed for the second supporter.
        supporters[0] = new Translator(firstSupporterName, null, firstSupporterLanguages, donateItems, 2);

        AnnotatedText secondSupporterName = new AnnotatedText("Supporter B", null, 0L, 0L, null, 254);
        ResourceImage secondSupporterImage = new ResourceImage(R.drawable.var_user_gynta, 6, null);
        TextBuilder secondSupporterText = new TextBuilder();
        TextBuilder.appendSpan(secondSupporterText, R.string.support, new AnnotatedText[0], 0L, null, null, 508);
        TextBuilder.appendStyled(secondSupporterText, ", ", null, 0L, 0L, null, null, 510);
        addLanguage(secondSupporterText, Language.DE);
        AnnotatedText secondSupporterLanguages = secondSupporterText.text;
        // This entry has an avatar but null items, so it shows no links.
        supporters[1] = new Translator(secondSupporterName, secondSupporterImage, secondSupporterLanguages, null, 8);

        AnnotatedText thirdSupporterName = new AnnotatedText("Supporter C", null, 0L, 0L, null, 254);
        ResourceImage thirdSupporterImage = new ResourceImage(R.drawable.var_user_scinkk, 6, null);
        TextBuilder thirdSupporterText = new TextBuilder();
        // Unlike the first two supporters, this line is a literal description and lists no
        // language.
        TextBuilder.appendStyled(thirdSupporterText, "Excellent graphics", null, 0L, 0L, null, null, 510);
        AnnotatedText thirdSupporterDescription = thirdSupporterText.text;
        AnnotatedText infoLabel = new AnnotatedText(R.string.info, new AnnotatedText[0], 0L, 252);
        ResourceImage infoIcon = new ResourceImage(R.drawable.ic_web, 6, null);
        LinkAction infoAction = new LinkAction(20);
        List infoItems = AppHelpers.listOf(new OptionalItem(infoIcon, null, infoLabel, false, false, infoAction, 26));
        // Four-argument form, with name, image, description and items all present.
        supporters[2] = new Translator(thirdSupporterName, thirdSupporterImage, thirdSupporterDescription, infoItems);
        // Assigned before any translator is built, so sections does not depend on the translator
        // block.
        sections = AppHelpers.listOf(supporters);

        // translators
        Translator[] translators = new Translator[98];
        // Mask 12 is 4 | 8. In addContributor, 12 & 4 = 4 nulls the image and 12 & 8 = 8 nulls the
        // items, so both arrive at makeContributor as null whatever is passed here.
        translators[0] = addContributor(this, "Translator 01", Language.AR, null, null, 12);
        translators[1] = addContributor(this, "Translator 02", Language.ZH_CN, null, null, 12);
        translators[2] = addContributor(this, "Translator 03", Language.EN, null, null, 12);

        // Entries with both an avatar and links call makeContributor directly, skipping the mask.
        // The R id autoboxes to Integer, which makeContributorWithLanguages null-checks.
        Integer image3 = R.drawable.var_user_ant_madeira;
        AnnotatedText linkedInLabel = new AnnotatedText("Linked-in", null, 0L, 0L, null, 254);
        ResourceImage linkedInIcon = new ResourceImage(R.drawable.ic_web, 6, null);
        LinkAction linkedInAction = new LinkAction(21);
        List linkedInItems = AppHelpers.listOf(new OptionalItem(linkedInIcon, null, linkedInLabel, false, false, linkedInAction, 26));
        // Yields a single-language entry with this avatar and one link item using LinkAction 21.
        translators[3] = makeContributor("Translator 04", Language.PT_PT, image3, linkedInItems);

        translators[4] = addContributor(this, "Translator 05", Language.FR, null, null, 12);
        // Mask 8 nulls only the items (already null): 8 & 4 = 0, so the avatar id passes through
        // to makeContributorWithLanguages.
        translators[5] = addContributor(this, "Translator 06", Language.IT_IT, R.drawable.var_user_array81, null, 8);

        // Built by hand so the two language names are joined by ", ", which addLanguage alone does
        // not add. As a result, its image uses the arguments 6 and null rather than the 4 and
        // BackgroundColor that makeContributorWithLanguages gives avatars.
        AnnotatedText name6 = new AnnotatedText("Translator 07", null, 0L, 0L, null, 254);
        ResourceImage image6 = new ResourceImage(R.drawable.var_user_aulo_aasmaa, 6, null);
        TextBuilder languages6 = new TextBuilder();
        addLanguage(languages6, Language.ET_EE);
        TextBuilder.appendStyled(languages6, ", ", null, 0L, 0L, null, null, 510);
        addLanguage(languages6, Language.FI_FI);
        // The entry has Estonian, then Finnish, and no items.
        translators[6] = new Translator(name6, image6, languages6.text, null, 8);

        translators[7] = addContributor(this, "Translator 08", Language.DE, null, null, 12);
        translators[8] = addContributor(this, "Translator 09", Language.EN, null, null, 12);
        translators[9] = addContributor(this, "Translator 10", Language.NL, null, null, 12);
        translators[10] = addContributor(this, "Translator 11", Language.HU_HU, null, null, 12);
        translators[11] = addContributor(this, "Translator 12", Language.FI_FI, null, null, 12);

        AnnotatedText flickrLabel = new AnnotatedText("Flickr", null, 0L, 0L, null, 254);
        ResourceImage flickrIcon = new ResourceImage(R.drawable.ic_web, 6, null);
        LinkAction flickrAction = new LinkAction(22);
        // Mask 4 nulls only the image (already null): 4 & 8 = 0, so the one-item Flickr list is
        // kept.
        translators[12] = addContributor(this, "Translator 13", Language.IT_IT, null,
                AppHelpers.listOf(new OptionalItem(flickrIcon, null, flickrLabel, false, false, flickrAction, 26)), 4);

        translators[13] = addContributor(this, "Translator 14", Language.PL_PL, null, null, 12);
        translators[14] = addContributor(this, "Translator 15", Language.ES, null, null, 12);
        translators[15] = addContributor(this, "Translator 16", Language.PL_PL, null, null, 12);
        translators[16] = addContributor(this, "Translator 17", Language.IT_IT, null, null, 12);
        translators[17] = addContributor(this, "Translator 18", Language.ES, null, null, 12);
        translators[18] = addContributor(this, "Translator 19", Language.FI_FI, null, null, 12);
        translators[19] = addContributor(this, "Translator 20", Language.ES, null, null, 12);

        AnnotatedText webLabel20 = new AnnotatedText(R.string.web_page, new AnnotatedText[0], 0L, 252);
        ResourceImage webIcon20 = new ResourceImage(R.drawable.ic_web, 6, null);
        LinkAction webAction20 = new LinkAction(12);
        // Same mask-4 path as entry 12: no image, one web-page link with LinkAction 12.
        translators[20] = addContributor(this, "Translator 21", Language.FR, null,
                AppHelpers.listOf(new OptionalItem(webIcon20, null, webLabel20, false, false, webAction20, 26)), 4);

        translators[21] = addContributor(this, "Translator 22", Language.IT_IT, null, null, 12);
        translators[22] = addContributor(this, "Translator 23", Language.PT_BR, null, null, 12);
        translators[23] = addContributor(this, "Translator 24", Language.SK_SK, null, null, 12);
        translators[24] = addContributor(this, "Translator 25", Language.NB_NO, null, null, 12);
        translators[25] = addContributor(this, "Translator 26", Language.FR, null, null, 12);
        translators[26] = addContributor(this, "Translator 27", Language.FR, null, null, 12);
        translators[27] = addContributor(this, "Translator 28", Language.NL, null, null, 12);
        translators[28] = addContributor(this, "Translator 29", Language.IT_IT, null, null, 12);
        translators[29] = addContributor(this, "Translator 30", Language.EN, null, null, 12);
        translators[30] = addContributor(this, "Translator 31", Language.FR, null, null, 12);
        translators[31] = addContributor(this, "Translator 32", Language.PT_PT, null, null, 12);
        translators[32] = addContributor(this, "Translator 33", Language.ZH_CN, null, null, 12);
        translators[33] = addContributor(this, "Translator 34", Language.RU_RU, null, null, 12);
        translators[34] = addContributor(this, "Translator 35", Language.KO_KR, null, null, 12);
        translators[35] = addContributor(this, "Translator 36", Language.FI_FI, null, null, 12);
        translators[36] = addContributor(this, "Translator 37", Language.HU_HU, null, null, 12);
        translators[37] = addContributor(this, "Translator 38", Language.FI_FI, null, null, 12);
        translators[38] = addContributor(this, "Translator 39", Language.EN, null, null, 12);
        translators[39] = addContributor(this, "Translator 40", Language.SV_SE, null, null, 12);
        translators[40] = addContributor(this, "Translator 41", Language.DA_DK, null, null, 12);
        translators[41] = addContributor(this, "Translator 42", Language.ES, null, null, 12);
        translators[42] = addContributor(this, "Translator 43", Language.FI_FI, null, null, 12);
        translators[43] = addContributor(this, "Translator 44", Language.KO_KR, null, null, 12);
        translators[44] = addContributor(this, "Translator 45", Language.EN, null, null, 12);
        translators[45] = addContributor(this, "Translator 46", Language.PL_PL, null, null, 12);
        translators[46] = addContributor(this, "Translator 47", Language.PL_PL, null, null, 12);
        translators[47] = addContributor(this, "Translator 48", Language.EN, null, null, 12);
        translators[48] = addContributor(this, "Translator 49", Language.FI_FI, null, null, 12);
        translators[49] = addContributor(this, "Translator 50", Language.ES, null, null, 12);
        translators[50] = addContributor(this, "Translator 51", Language.EL_GR, R.drawable.var_user_makmar, null, 8);
        translators[51] = addContributor(this, "Translator 52", Language.FR, null, null, 12);
        translators[52] = addContributor(this, "Translator 53", Language.KO_KR, null, null, 12);
        translators[53] = addContributor(this, "Translator 54", Language.DA_DK, null, null, 12);

        Integer image54 = R.drawable.var_user_dibrial;
        AnnotatedText webLabel54 = new AnnotatedText(R.string.web_page, new AnnotatedText[0], 0L, 252);
        ResourceImage webIcon54 = new ResourceImage(R.drawable.ic_web, 6, null);
        LinkAction webAction54 = new LinkAction(13);
        // Direct makeContributor call, giving an avatar plus a web-page link with LinkAction 13.
        translators[54] = makeContributor("Translator 55", Language.NL, image54,
                AppHelpers.listOf(new OptionalItem(webIcon54, null, webLabel54, false, false, webAction54, 26)));

        Integer image55 = R.drawable.var_user_mato;
        // Two link items. The array order, web first and email second, becomes the list order.
        OptionalItem[] items55 = new OptionalItem[2];
        AnnotatedText webLabel55 = new AnnotatedText(R.string.web_page, new AnnotatedText[0], 0L, 252);
        ResourceImage webIcon55 = new ResourceImage(R.drawable.ic_web, 6, null);
        LinkAction webAction55 = new LinkAction(11);
        items55[0] = new OptionalItem(webIcon55, null, webLabel55, false, false, webAction55, 26);
        AnnotatedText emailLabel55 = new AnnotatedText(R.string.email, new AnnotatedText[0], 0L, 252);
        ResourceImage emailIcon55 = new ResourceImage(R.drawable.ic_email, 6, null);
        LinkAction emailAction55 = new LinkAction(14);
        items55[1] = new OptionalItem(emailIcon55, null, emailLabel55, false, false, emailAction55, 26);
        // Passes the two-item array to listOf, so this entry carries both links and an avatar.
        translators[55] = makeContributor("Translator 56", Language.SK_SK, image55, AppHelpers.listOf(items55));

        translators[56] = addContributor(this, "Translator 57", Language.PL_PL, null, null, 12);
        translators[57] = addContributor(this, "Translator 58", Language.DE, null, null, 12);

        Integer image58 = R.drawable.var_user_mohamed_alzadjali;
        AnnotatedText webLabel58 = new AnnotatedText(R.string.web_page, new AnnotatedText[0], 0L, 252);
        ResourceImage webIcon58 = new ResourceImage(R.drawable.ic_web, 6, null);
        LinkAction webAction58 = new LinkAction(15);
        translators[58] = makeContributor("Translator 59", Language.AR, image58,
                AppHelpers.listOf(new OptionalItem(webIcon58, null, webLabel58, false, false, webAction58, 26)));

        translators[59] = addContributor(this, "Translator 60", Language.PT_PT, null, null, 12);

        // Here email comes first and web second, the reverse of entry 55.
        OptionalItem[] items60 = new OptionalItem[2];
        AnnotatedText emailLabel60 = new AnnotatedText(R.string.email, new AnnotatedText[0], 0L, 252);
        ResourceImage emailIcon60 = new ResourceImage(R.drawable.ic_email, 6, null);
        LinkAction emailAction60 = new LinkAction(16);
        items60[0] = new OptionalItem(emailIcon60, null, emailLabel60, false, false, emailAction60, 26);
        AnnotatedText webLabel60 = new AnnotatedText(R.string.web_page, new AnnotatedText[0], 0L, 252);
        ResourceImage webIcon60 = new ResourceImage(R.drawable.ic_web, 6, null);
        LinkAction webAction60 = new LinkAction(17);
        items60[1] = new OptionalItem(webIcon60, null, webLabel60, false, false, webAction60, 26);
        // Mask 4 keeps the two-item list and drops the (null) image.
        translators[60] = addContributor(this, "Translator 61", Language.RU_RU, null, AppHelpers.listOf(items60), 4);

        translators[61] = addContributor(this, "Translator 62", Language.ET_EE, null, null, 12);
        translators[62] = addContributor(this, "Translator 63", Language.FI_FI, null, null, 12);
        translators[63] = addContributor(this, "Translator 64", Language.PL_PL, null, null, 12);
        translators[64] = addContributor(this, "Translator 65", Language.PL_PL, null, null, 12);
        translators[65] = addContributor(this, "Translator 66", Language.SL_SI, null, null, 12);
        translators[66] = addContributor(this, "Translator 67", Language.DA_DK, null, null, 12);
        translators[67] = addContributor(this, "Translator 68", Language.SK_SK, null, null, 12);
        translators[68] = addContributor(this, "Translator 69", Language.FR, null, null, 12);
        translators[69] = addContributor(this, "Translator 70", Language.ZH_CN, null, null, 12);
        // The only translator with two languages built through the helpers. It calls
        // makeContributorWithLanguages directly because addContributor takes a single Language.
        // The names are appended Spanish then Catalan.
        translators[70] = makeContributorWithLanguages("Translator 71", new Language[]{Language.ES, Language.CA_ES}, null, null);
        translators[71] = addContributor(this, "Translator 72", Language.PL_PL, null, null, 12);
        translators[72] = addContributor(this, "Translator 73", Language.FR, null, null, 12);
        translators[73] = addContributor(this, "Translator 74", Language.PL_PL, null, null, 12);
        translators[74] = addContributor(this, "Translator 75", Language.ES, R.drawable.var_user_viskovitz, null, 8);
        translators[75] = addContributor(this, "Translator 76", Language.FI_FI, null, null, 12);
        translators[76] = addContributor(this, "Translator 77", Language.ZH_CN, null, null, 12);
        translators[77] = addContributor(this, "Translator 78", Language.ET_EE, null, null, 12);
        translators[78] = addContributor(this, "Translator 79", Language.EN_US, null, null, 12);
        translators[79] = addContributor(this, "Translator 80", Language.ES, null, null, 12);
        translators[80] = addContributor(this, "Translator 81", Language.RU_RU, null, null, 12);
        translators[81] = addContributor(this, "Translator 82", Language.EN, null, null, 12);
        translators[82] = addContributor(this, "Translator 83", Language.KO_KR, null, null, 12);
        translators[83] = addContributor(this, "Translator 84", Language.IT_IT, R.drawable.var_user_stefano, null, 8);
        translators[84] = addContributor(this, "Translator 85", Language.JA_JP, null, null, 12);
        translators[85] = addContributor(this, "Translator 86", Language.PL_PL, null, null, 12);
        translators[86] = addContributor(this, "Translator 87", Language.HU_HU, null, null, 12);
        translators[87] = addContributor(this, "Translator 88", Language.HU_HU, null, null, 12);

        Integer image88 = R.drawable.var_user_szporwolik;
        AnnotatedText webLabel88 = new AnnotatedText(R.string.web_page, new AnnotatedText[0], 0L, 252);
        ResourceImage webIcon88 = new ResourceImage(R.drawable.ic_web, 6, null);
        LinkAction webAction88 = new LinkAction(18);
        translators[88] = makeContributor("Translator 89", Language.PL_PL, image88,
                AppHelpers.listOf(new OptionalItem(webIcon88, null, webLabel88, false, false, webAction88, 26)));

        translators[89] = addContributor(this, "Translator 90", Language.PL_PL, null, null, 12);
        translators[90] = addContributor(this, "Translator 91", Language.JA_JP, null, null, 12);
        translators[91] = addContributor(this, "Translator 92", Language.HR_HR, null, null, 12);
        translators[92] = addContributor(this, "Translator 93", Language.KO_KR, null, null, 12);
        translators[93] = addContributor(this, "Translator 94", Language.DA_DK, null, null, 12);
        translators[94] = addContributor(this, "Translator 95", Language.KO_KR, null, null, 12);
        translators[95] = addContributor(this, "Translator 96", Language.DE, null, null, 12);
        translators[96] = addContributor(this, "Translator 97", Language.HU_HU, null, null, 12);
        translators[97] = addContributor(this, "Translator 98", Language.UK_UA, null, null, 12);
        // Every index from 0 to 97 is assigned above before the array is wrapped, so no slot is
        // left null.
        contributors = AppHelpers.listOf(translators);
    }

    /**
     * Appends only the language's display name, using the same styled-append call as the literal
     * texts. Any separator must be appended by the caller.
     */
    public static void addLanguage(TextBuilder textBuilder, Language language) {
        TextBuilder.appendStyled(textBuilder, language.getDisplayName(), null, 0L, 0L, null, null, 510);
    }

    // mask bit 4 drops the image, bit 8 drops the items
    public static Translator addContributor(Contributors owner, String name, Language language, Integer imageRes, List items, int mask) {
        // Only the values 4 and 8 are tested, each on its own, so other bits have no effect. Mask
        // 12 gives (null, null), mask 8 gives (imageRes, null), and mask 4 gives (null, items).
        return owner.makeContributor(name, language, (mask & 4) != 0 ? null : imageRes, (mask & 8) != 0 ? null : items);
    }

    /**
     * Wraps the single language in a one-element array, so the text line is just that language's
     * name.
     */
    public final Translator makeContributor(String name, Language language, Integer imageRes, List items) {
        return makeContributorWithLanguages(name, new Language[]{language}, imageRes, items);
    }

    public final Translator makeContributorWithLanguages(String name, Language[] languages, Integer imageRes, List items) {
        // The name is wrapped with the same trailing arguments as the literal supporter names.
        AnnotatedText title = new AnnotatedText(name, null, 0L, 0L, null, 254);
        ResourceImage image;
        // Unboxing happens only inside this branch; unboxing a null Integer would throw
        // NullPointerException.
        if (imageRes != null) {
            int resId = imageRes;
            // from its callers: an avatar is a photo shown in its own colours, so its tint is the
            // unspecified colour (ThemeValueProvider id 3), i.e. none
            ThemeValueProvider style = ThemeValueProvider.BackgroundColor;
            // Avatars get the arguments 4 and BackgroundColor, while link icons elsewhere in this
            // class are built with 6 and null.
            image = new ResourceImage(resId, 4, style);
        } else {
            image = null;
        }
        TextBuilder textBuilder = new TextBuilder();
        // Names are appended in array order with nothing between them. An empty array appends
        // nothing.
        for (Language language : languages) {
            addLanguage(textBuilder, language);
        }
        AnnotatedText text = textBuilder.text;
        // Uses the four-argument constructor. Image and items may each be null here.
        return new Translator(title, image, text, items);
    }
}
