/*
 * Non-cancelable confirmation dialog for the AppCompat fragment stack. On attach it picks a
 * ConfirmDialogListener from the parent fragment or the host context, and it clears it on detach.
 * onCreateDialog reads the message, button labels and theme from the arguments bundle. It then
 * wires one DialogButtonListener to both buttons, together with the arguments, the current
 * listener and the parent fragment or activity.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.gartavio.tclremote.DialogButtonListener;

import app.dialog.DialogArguments;

import app.compat.AlertDialogBuilder;
import androidx.appcompat.app.AppCompatDialogFragment;

public class AppCompatConfirmDialogFragment extends AppCompatDialogFragment {

   public ConfirmDialogListener listener;

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      if (this.getParentFragment() != null) {
         if (this.getParentFragment() instanceof ConfirmDialogListener) {
            this.listener = (ConfirmDialogListener) this.getParentFragment();
         }

         this.getParentFragment();
      }

      // This check runs after the parent-fragment check, so when both implement the interface the
      // context wins.
      if (context instanceof ConfirmDialogListener) {
         this.listener = (ConfirmDialogListener)context;
      }
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      this.setCancelable(false);

      Bundle args = getArguments();
      DialogArguments dialogArguments = new DialogArguments(args);
      // The listener is captured when the dialog is built. If neither host implements the
      // interface, null is passed on.
      ConfirmDialogListener listener = this.listener;
      DialogButtonListener dialogButtonListener = new DialogButtonListener();
      // A nested dialog hands its parent fragment to the button listener; otherwise the activity
      // is used.
      dialogButtonListener.inputManager = (this.getParentFragment() != null ? this.getParentFragment() : this.getActivity());
      dialogButtonListener.view = dialogArguments;
      dialogButtonListener.holder = listener;
      Context context = this.getContext();
      // A theme above zero goes to the builder; zero or a negative value uses the default
      // constructor.
      AlertDialogBuilder builder = (dialogArguments.theme > 0 ? new AlertDialogBuilder(context, dialogArguments.theme) : new AlertDialogBuilder(context));
      builder.setCancelable(false)
              .setPositiveButton((String) dialogArguments.positiveText, dialogButtonListener)
              .setNegativeButton((String) dialogArguments.negativeText, dialogButtonListener)
              .setMessage((String) dialogArguments.message);
      Dialog dialog = builder.create();
      return dialog;
   }

   @Override
   public final void onDetach() {
      super.onDetach();
      // Clearing drops this fragment's reference to the host, but a dialog already built still
      // holds its own copy in the button listener.
      this.listener = null;
   }
}
