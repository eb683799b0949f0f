/*
 * Shows a dialog that displays a given message with an OK button. The constructor stores the
 * message, and onCreate inflates the layout before calling bindViews. bindViews then fills in the
 * text and makes a click on OK dismiss the dialog.
 */
package com.example.hp.yaantrabuyback.Custom_View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import yaantra.phoneCash.app.R;

public class ErrorMessageDialog extends Dialog implements View.OnClickListener{

    String message;
    private TextView messageView;
    private Button okButton;
    public ErrorMessageDialog(Context context, String message) {
        super(context);
        this.message=message;
    }
    /**
     * Must run only after setContentView, since findViewById finds nothing before the layout is
     * inflated and setText would then fail.
     */
    public void bindViews()
    {
        messageView=(TextView)findViewById(R.id.message);
        okButton=(Button)findViewById(R.id.okBtn);
        messageView.setText(message);
        okButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // This listener is registered on the OK button only, so the id check simply guards the
        // dismiss.
        if(view.getId()==R.id.okBtn)
        {
            dismiss();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_error_pop_message);
        bindViews();
    }
}
