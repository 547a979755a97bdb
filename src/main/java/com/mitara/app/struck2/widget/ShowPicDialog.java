/*
 * Dialog that shows one drawable as the background of a TextView. Call setResidPhoto before the
 * dialog is first shown, because onCreate reads resid_photo once when it builds the view.
 */
package com.mitara.app.struck2.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.widget.TextView;

import com.mitara.app.struck2.R;

public class ShowPicDialog extends Dialog {
    private Context context;
    private TextView textView_photo;
    private int resid_photo = 0;

    public ShowPicDialog(@NonNull Context context) {
        // Only this constructor applies R.style.holostyle and stores context; the other two leave
        // context null.
        super(context, R.style.holostyle);
        this.context = context;
    }

    public ShowPicDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ShowPicDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setResidPhoto(int _resid_photo)
    {
        this.resid_photo = _resid_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_pic);
        textView_photo = (TextView) findViewById(R.id.textView_photo);
        // The default of 0 keeps whatever background the layout defines; only positive resource
        // ids are applied.
        if(resid_photo > 0){
            textView_photo.setBackgroundResource(resid_photo);
        }
    }
}
