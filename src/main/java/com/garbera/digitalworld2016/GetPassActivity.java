/*
 * Collects a six-field pass request form and posts it to a server. Tapping submit hides the
 * keyboard, validates the fields, checks connectivity and asks for confirmation. Only YES builds a
 * RequestPackage from the trimmed values and runs FormSubmitTask. That task shows a progress
 * dialog, posts off the UI thread, then reports the result in a dialog and clears the form only on
 * success. Up and Back both close the screen with a slide animation.
 */
package com.garbera.digitalworld2016;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.garbera.digitalworld2016.network.EzzeNetworkHelpher;
import com.garbera.digitalworld2016.network.NetworkManager;
import com.garbera.digitalworld2016.network.RequestPackage;
import com.garbera.digitalworld2016.util.KeyBoardHelpher;
import com.garbera.digitalworld2016.util.Validation;
import com.garbera.digitalworld2016.widget.CustomFontButton;
import com.garbera.digitalworld2016.widget.CustomFontEditText;

public class GetPassActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    /**
     * All six fields are required, and etEmail must also pass the email check.
     */
    private CustomFontEditText etFullName, etEmail, etMobile, etAddress, etJob, etCompany;
    private CustomFontButton btnSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_my_pass_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etFullName = (CustomFontEditText) findViewById(R.id.etFullName);
        etEmail = (CustomFontEditText) findViewById(R.id.etEmail);
        etMobile = (CustomFontEditText) findViewById(R.id.etMobile);
        etAddress = (CustomFontEditText) findViewById(R.id.etAddress);
        etJob = (CustomFontEditText) findViewById(R.id.etJob);
        etCompany = (CustomFontEditText) findViewById(R.id.etCompany);
        btnSubmit = (CustomFontButton) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Handles only the toolbar Up item, returning true to mark it consumed. Other items get the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isDone = false;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                isDone = true;
                break;
            default:
                isDone = super.onOptionsItemSelected(item);
                break;
        }
        return isDone;

    }

    /**
     * Back finishes with the same slide animation as Up instead of the default exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDone = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                isDone = true;
                break;
            default:
                isDone = super.onKeyDown(keyCode, event);
                break;
        }
        return isDone;
    }

    /**
     * Runs every check without stopping at the first failure, so each field goes through its
     * validator on every click. The result is true only when all six pass.
     */
    private boolean CheckValidation() {
        boolean req = true;
        if (!Validation.hasText(etFullName)) {
            req = false;
        }
        if (!Validation.hasText(etMobile)) {
            req = false;
        }
        if (!Validation.hasText(etAddress)) {
            req = false;
        }
        if (!Validation.hasText(etJob)) {
            req = false;
        }
        if (!Validation.hasText(etCompany)) {
            req = false;
        }
        if (!Validation.isEmailAddress(etEmail, true)) {
            req = false;
        }
        return req;

    }

    @Override
    public void onClick(View v) {
        // The submit button is the only view registered with this listener, so no id check is
        // made.
        KeyBoardHelpher.HideKeyboard(etCompany, this);
        if (CheckValidation()) {
            // Nothing is sent while offline: a toast explains why, and the entered values remain.
            if (NetworkManager.isInternetAvailable(this)) {
                ShowConfirmMessage();
            } else {
                Toast.makeText(this, "Internet connection is not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads and trims each field, then sends the values as the form parameters name, email,
     * mobile, address, job and company. The POST runs on a background task.
     */
    private void Preparevalue() {
        String name = etFullName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String job = etJob.getText().toString().trim();
        String company = etCompany.getText().toString().trim();
        RequestPackage rp = new RequestPackage();
        rp.setMethod("POST");
        rp.setUri("https://www.event-site.example/home");
        rp.setParam("name", name);
        rp.setParam("email", email);
        rp.setParam("mobile", mobile);
        rp.setParam("address", address);
        rp.setParam("job", job);
        rp.setParam("company", company);
        new FormSubmitTask(rp).execute();

    }

    private void ShowConfirmMessage() {
        // The dialog cannot be cancelled, so it closes only through YES or NO. YES starts the
        // submission before dismissing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.get_my_pass));
        builder.setMessage("Are sure to want to submit?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Preparevalue();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();

    }

    /**
     * When clearOnOk is true, pressing OK clears all fields. It is passed as true only after a
     * successful post, so a failed post keeps the input for a retry.
     */
    private void ShowError(String title, String msg, final boolean clearOnOk) {

        AlertDialog.Builder alr = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alr.setCancelable(false);
        alr.setTitle(title);
        alr.setMessage(msg);
        alr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (clearOnOk) {
                    ClearFields();
                }
                dialog.dismiss();

            }
        });
        alr.create().show();
    }

    private void ClearFields() {
        etFullName.setText("");
        etEmail.setText("");
        etAddress.setText("");
        etMobile.setText("");
        etCompany.setText("");
        etJob.setText("");
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread. The network call stays off the UI thread while the progress dialog blocks input.
     */
    private class FormSubmitTask extends AsyncTask<Void, Void, String> {
        private RequestPackage rp;
        private ProgressDialog pd;

        public FormSubmitTask(RequestPackage rp) {
            this.rp = rp;
        }

        @Override
        protected void onPreExecute() {
            // The dialog has an empty title and is kept in pd so that onPostExecute can close it.
            pd = ProgressDialog.show(GetPassActivity.this, "", "Please wait...");
        }

        @Override
        protected String doInBackground(Void... params) {

            // A null result means failure, and any non-null string counts as success whatever its
            // content.
            return EzzeNetworkHelpher.post(rp);
        }

        @Override
        protected void onPostExecute(String res) {
            // Errors from dismissing are only logged, so the result dialog still appears. pd is
            // cleared in finally either way.
            try {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            } catch (IllegalArgumentException e) {
                Log.d("devlog", e.getMessage() + " ");
            } catch (Exception e) {
                Log.d("devlog", e.getMessage() + " ");
            } finally {
                pd = null;
            }

            // Success passes true so that pressing OK clears the form.
            if (res != null) {
                ShowError("Congratulation", "Your form submission has been successfully completed", true);
            } else {
                ShowError("Error", "Form submission has been failed.", false);
            }
        }
    }

}
