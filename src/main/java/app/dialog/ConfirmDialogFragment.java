/*
 * Non-cancelable confirmation dialog built on the platform DialogFragment and AlertDialog. On
 * attach it takes a ConfirmDialogListener from the parent fragment or the context, and it clears
 * it on detach. onCreateDialog reads the message, button labels and theme from the arguments and
 * routes both buttons through one DialogButtonListener that holds the activity. stateSaved records
 * that instance state has been saved.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import com.gartavio.tclremote.DialogButtonListener;

import app.dialog.DialogArguments;

public final class ConfirmDialogFragment extends DialogFragment {

   public ConfirmDialogListener listener;
   public boolean stateSaved;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      if (this.getParentFragment() != null) {
         if (this.getParentFragment() instanceof ConfirmDialogListener) {
            this.listener = (ConfirmDialogListener) this.getParentFragment();
         }

         this.getParentFragment();
      }

      // Checked after the parent fragment, so a context implementing the interface overrides a
      // qualifying parent.
      if (context instanceof ConfirmDialogListener)
         this.listener = (ConfirmDialogListener)context;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      this.setCancelable(false);
      Bundle arguments = getArguments();
      DialogArguments dialogArguments = new DialogArguments(arguments);
      // Read at build time. When no host implements the interface, the button listener receives
      // null.
      ConfirmDialogListener listener = this.listener;
      DialogButtonListener dialogButtonListener = new DialogButtonListener();
      // Unlike the AppCompat variant, this always passes the activity, even when the dialog has a
      // parent fragment.
      dialogButtonListener.inputManager = (this.getActivity());
      dialogButtonListener.view = dialogArguments;
      dialogButtonListener.holder = listener;
      Activity activity = this.getActivity();
      // Only a positive theme id is passed to the builder; otherwise the activity's default dialog
      // theme applies.
      AlertDialog.Builder builder = dialogArguments.theme > 0 ? new AlertDialog.Builder(activity, dialogArguments.theme) : new AlertDialog.Builder(activity);
      builder.setCancelable(false)
              .setPositiveButton((String) dialogArguments.positiveText, dialogButtonListener)
              .setNegativeButton((String) dialogArguments.negativeText, dialogButtonListener)
              .setMessage((String) dialogArguments.message);
      Dialog dialog = builder.create();
      return dialog;
   }

   @Override
   public void onDetach() {
      super.onDetach();
      this.listener = null;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // Set before calling super and never reset here, so it stays true for the rest of this
      // instance's life.
      this.stateSaved = true;
      super.onSaveInstanceState(outState);
   }
}
