/*
 * Keeps a host activity and a listener and, in VisibleDialogue, shows a title-less, centered,
 * full-screen dialog built from the sorting layout. A new Dialog is created on each call and kept
 * in the dialog field. Its key listener closes it on Back.
 */
package com.torteren.photography.gallery.galleryhd.customclasses;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.torteren.photography.gallery.galleryhd.R;

public class SortingDialogue {

    ListView listview;
    DialogListener dialogeevent;
    Dialog dialog;
    Activity activity;
    public SortingDialogue(Activity activity, DialogListener dialogeevent) {
        this.dialogeevent = dialogeevent;
        this.activity = activity;
    }


    /**
     * Blur-behind is cleared from the window flags, and the layout is set to MATCH_PARENT in both
     * directions after the content view is set.
     */
    public void VisibleDialogue() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_layout_sorting);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();

        // Returning true for every key consumes all key events sent to the dialog, not only Back.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();

    }

    /**
     * The constructor stores this callback type in dialogeevent. It passes a name and an integer
     * id.
     */
    public interface DialogListener {
        void SelectedCity(String name, int id);
    }

}
