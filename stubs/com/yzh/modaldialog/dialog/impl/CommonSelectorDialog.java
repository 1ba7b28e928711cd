// Stand-in for the modal-dialog library's CommonSelectorDialog: a SelectorDialog with a text and
// two buttons, built in code. doModal() returns the app's R.id.negativeButton or
// R.id.positiveButton (looked up by name, as the library's merged ids would be), or View.NO_ID
// when dismissed.
package com.yzh.modaldialog.dialog.impl;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The builder collects a text and two button labels; onCreateView builds in code the text above
 * two equal-width buttons with 16 dp padding, giving each button the app's id of that name, or 0
 * when getIdentifier finds none.
 */
public class CommonSelectorDialog extends SelectorDialog {
    private final String desc;
    private final String negativeButtonString;
    private final String positiveButtonString;

    private CommonSelectorDialog(Builder builder) {
        super(builder.context, 0);
        desc = builder.desc;
        negativeButtonString = builder.negativeButtonString;
        positiveButtonString = builder.positiveButtonString;
    }

    @Override
    protected View onCreateView(Context context) {
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView descView = new TextView(context);
        descView.setText(desc);
        layout.addView(descView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, "negativeButton", negativeButtonString), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(context, "positiveButton", positiveButtonString), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        return layout;
    }

    private static Button button(Context context, String idName, String text) {
        Button button = new Button(context);
        button.setId(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
        button.setText(text);
        return button;
    }

    public static class Builder {
        private final Context context;
        private String desc;
        private String negativeButtonString;
        private String positiveButtonString;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setNegativeButtonString(String negativeButtonString) {
            this.negativeButtonString = negativeButtonString;
            return this;
        }

        public Builder setPositiveButtonString(String positiveButtonString) {
            this.positiveButtonString = positiveButtonString;
            return this;
        }

        public CommonSelectorDialog build() {
            return new CommonSelectorDialog(this);
        }
    }
}
