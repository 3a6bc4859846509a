package app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import weltatra.android.locus.R;

/**
 * Screen that asks for one line of text and returns it to the activity that started it for a
 * result, under the extra "text" (RESULT_OK), or RESULT_CANCELED when the user leaves it.
 * DashboardView opens it with request code 12026 for the text of a new text-field cell.
 */
public class TextInputScreen extends AppCompatActivity {

    public static final String EXTRA_TITLE = "EXTRA_S_TITLE";
    public static final String EXTRA_HINT = "EXTRA_S_HINT";
    public static final String RESULT_TEXT = "text";

    /**
     * What the screen shows, and the request code under which the result comes back.
     */
    public static class Builder {

        public final int requestCode;
        public String title = "";
        public String hint = "";

        public Builder(int requestCode) {
            this.requestCode = requestCode;
        }

        public Builder setTitle(String title) {
            this.title = title != null ? title : "";
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint != null ? hint : "";
            return this;
        }
    }

    /**
     * Starts the screen for a result; the text arrives in the activity's onActivityResult under
     * the builder's request code.
     */
    public static void start(Activity activity, Builder builder) {
        Intent intent = new Intent(activity, TextInputScreen.class);
        intent.putExtra(EXTRA_TITLE, builder.title);
        intent.putExtra(EXTRA_HINT, builder.hint);
        activity.startActivityForResult(intent, builder.requestCode);
    }

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(EXTRA_TITLE));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setSingleLine(true);
        input.setHint(intent.getStringExtra(EXTRA_HINT));
        root.addView(input, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button ok = new Button(this);
        ok.setText(R.string.ok);
        ok.setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra(RESULT_TEXT, input.getText().toString());
            setResult(RESULT_OK, result);
            finish();
        });
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(cancel, half);
        buttons.addView(ok, new LinearLayout.LayoutParams(half));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}
