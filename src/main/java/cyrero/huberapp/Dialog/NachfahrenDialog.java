/*
 * Shows a dialog without a title bar that displays a title text, a message and an OK button that
 * dismisses it. setTitle and setMessage only store the strings, and onCreateView copies them into
 * the layout once, so they must be set before the view is created.
 */
package cyrero.huberapp.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cyrero.huberapp.R;

/**
 * Dialog für den Nachfahren
 */
public class NachfahrenDialog extends DialogFragment {

    Button buttonOk;
    String message, title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title window feature has to be requested before any content is inflated into the
        // window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_nachfahren, container);

        TextView textViewTitle = v.findViewById(R.id.nachfahrenDialogTite);
        textViewTitle.setText(title);

        TextView textViewMessage = v.findViewById(R.id.nachfahrenDialogMessage);
        textViewMessage.setText(message);

        buttonOk = v.findViewById(R.id.nachfahrenDialogButtonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return v;
    }

    // Interface des Dialogs
    public interface YesNoDialogListener{
        void onFinishYesNoDialog(boolean b);
    }

    // Setter für Titel
    public void setTitle(String title){
        this.title = title;
    }

    // Setter für Nachricht
    public void setMessage(String message){
        this.message = message;
    }

}
