/*
 * Bundles three callbacks on one captured File into a single Function1, chosen by kind, and each
 * returns Unit2.INSTANCE. Kind 0 stores the file's parent directory and name into an ItemLabel.
 * Kind 1 takes a File argument and loads it through DataFiles when FileUtils.exists5 reports it,
 * and hides it otherwise. Any other kind appends the map string resource, a colon and the file
 * name to a TextBuilder.
 */
package app.map.codec;

import app.geocaching.mapitems.BackgroundTask;

import app.values.Unit2;

import java.io.File;
import java.util.Objects;

import weltatra.android.locus.R;

import app.locus.lambda.ItemLabel;
import app.ui6.TextBuilder;
import app.ui6.AnnotatedText;

import app.data.DataFiles;
import app.files2.FileUtils;

import kotlin.jvm.functions.Function1;

public final class FileAction implements Function1 {
    public final int kind;
    public final File file;

    public FileAction(int i, File file) {
        this.kind = i;
        this.file = file;
    }

    @Override 
    public final Object invoke(Object arg) {
        int i = this.kind;
        Unit2 u = Unit2.INSTANCE;
        File file = this.file;
        switch(i) {
            case 0: {
                ItemLabel itemLabel = (ItemLabel)arg;
                // Each getClass() call acts as a null check: a null argument, or a file with no
                // parent directory, throws NullPointerException before any label field is set.
                itemLabel.getClass();
                String parent = file.getParent();
                parent.getClass();
                itemLabel.item = parent;
                String name = file.getName();
                name.getClass();
                itemLabel.xmlFileName = name;
                break;
            }
            case 1: {
                File target = (File)arg;
                Objects.toString(file);
                FileUtils.exists5(target);
                // The argument file, not the captured one, is what gets loaded or hidden.
                if(FileUtils.exists5(target)) {
                    DataFiles.load(new BackgroundTask(null, target, true, 9), target, true);
                }
                else {
                    DataFiles.hide(target);
                }

                break;
            }
            default: {
                TextBuilder builder = (TextBuilder)arg;
                builder.getClass();
                TextBuilder.appendSpan(builder, R.string.map, new AnnotatedText[0], 0L, null, null, 508);
                TextBuilder.appendStyled(builder, ": ", null, 0L, 0L, null, null, 510);
                String name = file.getName();
                name.getClass();
                TextBuilder.appendStyled(builder, name, null, 0L, 0L, null, null, 510);
                break;
            }
        }

        return u;
    }
}
