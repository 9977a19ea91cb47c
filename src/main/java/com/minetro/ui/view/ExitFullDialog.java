/*
 * Holds a builder that inflates a caller-chosen layout into a full-screen themed dialog and wires
 * two of its buttons, exit_exit and exit_continue, to DialogInterface click listeners. Set the
 * listeners before create, because create attaches only those that are non-null at that moment. A
 * button with no listener gets no click handler. The builder never dismisses the dialog, so the
 * listeners decide whether to close it.
 */
package com.minetro.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.minetro.applib.R;

public class ExitFullDialog extends Dialog {

	public ExitFullDialog(Context context) {
        super(context);
    }
 
    public ExitFullDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
 
    public ExitFullDialog(Context context, int theme) {
        super(context, theme);
    }
     
    public static class Builder {  
    	
    	private Button mExitButton;
    	private Button mBackButton;
        private Context context;
        
        private OnClickListener positiveButtonClickListener;  
        private OnClickListener neutralButtonClickListener;
        
        public Builder(Context context) {  
            this.context = context;  
        }  
 
        public Builder setPositiveButton(int positiveButtonText, 
                OnClickListener listener) {  
        	this.positiveButtonClickListener = listener;  
            return this;  
        }
        
        public Builder setPositiveButton(String positiveButtonText, 
                OnClickListener listener) {  
        	this.positiveButtonClickListener = listener;  
            return this;  
        }
        
        public Builder setNeutralButton(int neutralButtonText,  
                OnClickListener listener) {  
            this.neutralButtonClickListener = listener;  
            return this;  
        }
        
        public Builder setNeutralButton(String neutralButtonText,  
                OnClickListener listener) {  
            this.neutralButtonClickListener = listener;  
            return this;  
        }
         
        /**
         * The layout must contain exit_continue, because that button is focused unconditionally;
         * exit_exit is touched only when a positive listener exists. Each call makes a new dialog
         * and overwrites the stored button references.
         */
        public ExitFullDialog create(int layout) {  
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            final ExitFullDialog dialog = new ExitFullDialog(context, R.style.Dialog_Fullscreen); 
            View layoutView = inflater.inflate(layout, null); 
             
            dialog.setContentView(layoutView);
            
            mExitButton = layoutView.findViewById(R.id.exit_exit);
            if(positiveButtonClickListener != null){
            	mExitButton.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				// The listener receives the dialog and BUTTON_POSITIVE, the same pair a
        				// standard alert dialog passes, so one listener can serve both buttons by
        				// checking which one was pressed.
        				positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        			}
        		});
            }
            
            mBackButton = layoutView.findViewById(R.id.exit_continue);
            if(neutralButtonClickListener != null){
            	mBackButton.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				neutralButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        			}
        		});
            }
            
            // Continue starts focused, so a confirm key pressed at once keeps the app running.
            mBackButton.requestFocus();
            mBackButton.setFocusable(true);
            return dialog;  
        }  
    }
}
