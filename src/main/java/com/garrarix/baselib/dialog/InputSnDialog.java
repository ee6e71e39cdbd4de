/*
 * Collects a string from the user in a dialog and passes it to a SnListener when OK is pressed. In
 * mode 0 any non-empty entry is delivered at once. In mode 1 the entry must be typed twice, first
 * masked and then in plain view, and it is delivered only when both trimmed entries match.
 * mFirstInput carries the first entry between the two OK presses. show() clears the field each
 * time the dialog appears and, in mode 1, also resets the title, the masking and the stored entry.
 */
package com.garrarix.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.garrarix.baselib.R;
import com.garrarix.baselib.tools.JMToast;

public class InputSnDialog extends Dialog {

    private Context context;
    private SnListener listener;
    /**
     * 0 means a single entry; 1 turns on the confirm-by-retyping flow handled in the OK listener.
     */
    private int mMode = 0;
    /**
     * Trimmed first entry in mode 1; null or empty means the next OK press is treated as the first
     * entry.
     */
    private String mFirstInput;

    private EditText snInputEdit;
    private TextView mTitleView;


    public InputSnDialog(@NonNull Context context, @NonNull final  SnListener listener) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.listener = listener;
    }

    public InputSnDialog(@NonNull Context context, @NonNull final  SnListener listener, int mode) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.listener = listener;
        this.mMode = mode;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_input_sn,null);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        snInputEdit = (EditText) view.findViewById(R.id.sn_input_edit);
        mTitleView = (TextView) view.findViewById(R.id.title);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button ok = (Button) view.findViewById(R.id.ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(snInputEdit);
                dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                String result = snInputEdit.getText().toString();
                // The trimmed text drives the emptiness check and the comparison in mode 1, but
                // the listener receives the second entry's untrimmed text, so entering "ab " and
                // then " ab" counts as a match and delivers " ab".
                String resultTrimmed  = result.trim();

                if (mMode == 1) {

                    if (resultTrimmed.length() > 0) {
                        if (TextUtils.isEmpty(mFirstInput)) {
                            mFirstInput = resultTrimmed;
                            changeToSecondInputState();
                        } else {
                            if (TextUtils.equals(mFirstInput,  resultTrimmed)) {
                                if (listener != null) {
                                    listener.onMessage(result);
                                }
                                dismiss();
                            } else {
                                // A mismatch drops the stored first entry and masks the field
                                // again, so the user has to start over from the first entry.
                                changeToFirstInputState();
                                JMToast.show(context.getString(R.string.twice_input_different));
                            }
                        }
                    } else {

                        JMToast.show(context.getString(R.string.input_can_not_empty));

                    }
                } else {

                    // Mode 0 checks the untrimmed length, so an entry of only spaces is accepted,
                    // while an empty field leaves the dialog open with no message.
                    if(result.length() >0){
                        if(listener != null){
                            listener.onMessage(result);
                        }
                        dismiss();
                    }

                }
            }
        });
    }

    @Override
    public void show() {
        // super.show() must run first because on the first call it triggers onCreate, which is
        // where snInputEdit and mTitleView are assigned.
        super.show();
        snInputEdit.setText("");
        if (mMode == 1) {
            changeToFirstInputState();
        }

        KeyboardUtils.showSoftInput(snInputEdit);
    }

    private void changeToFirstInputState() {
        mTitleView.setText(context.getString(R.string.qr_code_input_sn));
        snInputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mFirstInput = null;
    }

    private void changeToSecondInputState() {
        snInputEdit.setText("");
        mTitleView.setText(R.string.please_input_again);
        snInputEdit.setTransformationMethod((HideReturnsTransformationMethod.getInstance()));
    }

    public interface SnListener{
        void onMessage(String sn);
    }
}
