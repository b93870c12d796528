/*
 * Shows a registration form, checks every field locally and, when all checks pass, sends the new
 * account to the server through AddUserTask. onCreate wires three listeners. The spinner shows or
 * hides a free-text question field, the terms checkbox enables the submit button, and the button
 * either starts the request or lists each failed check in an error dialog. isCorrectData and
 * getInvalidData apply the same checks, so they must stay in step. A successful request stores the
 * user in UserMemory and closes the screen with RESULT_OK through exit, which skips the
 * confirmation that the overridden finish shows.
 */
package heb.apps.server.users;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import edu.vt.middleware.password.AlphabeticalSequenceRule;
import edu.vt.middleware.password.LengthRule;
import edu.vt.middleware.password.NumericalSequenceRule;
import edu.vt.middleware.password.Password;
import edu.vt.middleware.password.PasswordData;
import edu.vt.middleware.password.PasswordValidator;
import edu.vt.middleware.password.QwertySequenceRule;
import edu.vt.middleware.password.RepeatCharacterRegexRule;
import edu.vt.middleware.password.Rule;
import edu.vt.middleware.password.RuleResult;

import heb.apps.language.LangManager;
import heb.apps.server.util.ErrorDialog;
import heb.apps.server.util.ErrorResult;
import heb.apps.server.util.TermsOfUse;
import heb.apps.support.R;
import heb.apps.text.HebrewChar;
import heb.apps.util.HtmlSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are protected so that subclasses, which UserManager can launch in place of this
 * class, can reach the form views.
 */
public class SignInActivity extends AppCompatActivity {
    private LangManager langManager;

    protected EditText et_email;
    protected EditText et_password;
    protected EditText et_confirmPassword;
    protected EditText et_name;
    protected EditText et_securityQuestion;
    protected EditText et_securityAnswer;
    protected Spinner sp_securityQuestions;
    protected Button bt_signIn;
    protected CheckBox cb_acceptTerms;

    protected RelativeLayout rl_main;

    /**
     * Lets the first spinner selection of a listed question pass without hiding the custom field
     * or moving focus; only later such selections do that.
     */
    private boolean flagFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        langManager = new LangManager(this);

        // Called before the layout is inflated so that the resources it reads follow the language
        // set by LangManager.
        langManager.updateResources();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_sign_in);

        setTitle(R.string.sign_in);

        rl_main = (RelativeLayout) findViewById(R.id.relativeLayout_main);

        et_email = (EditText) findViewById(R.id.editText_email);
        et_password = (EditText) findViewById(R.id.editText_password);
        et_confirmPassword = (EditText) findViewById(R.id.editText_confirmPassword);
        et_name = (EditText) findViewById(R.id.editText_name);
        et_securityQuestion = (EditText) findViewById(R.id.editText_securityQuestion);
        et_securityAnswer = (EditText) findViewById(R.id.editText_securityAnswer);
        sp_securityQuestions = (Spinner) findViewById(R.id.spinner_securityQuestions);
        bt_signIn = (Button) findViewById(R.id.button_signIn);
        cb_acceptTerms = (CheckBox) findViewById(R.id.checkBox_acceptTerms);

        ArrayAdapter<CharSequence> adapterSecurityQuestions = ArrayAdapter.createFromResource(this, R.array.user_sign_in_security_questions, R.layout.spinner_textview);
        sp_securityQuestions.setAdapter(adapterSecurityQuestions);

        // Builds an HTML link with the terms URL as its target and the terms word as its text;
        // LinkMovementMethod below makes that link respond to taps inside the checkbox label.
        final String htmlTermsTextStr = getString(R.string.start_accept_terms_message) + " <a href=\"" + TermsOfUse.getTermsOfUseURL(this) + "\">" + getString(R.string.terms) + "</a>";
        final CharSequence htmlTermsText = HtmlSupport.fromHtml(htmlTermsTextStr);

        cb_acceptTerms.setText(htmlTermsText);
        cb_acceptTerms.setMovementMethod(LinkMovementMethod.getInstance());

        sp_securityQuestions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // the last item lets the user write a custom question
                if (position == sp_securityQuestions.getCount() - 1) {
                    // Example: with five questions getCount() - 1 is 4, so picking position 4
                    // shows the field and moves focus into it.
                    et_securityQuestion.setVisibility(View.VISIBLE);
                    et_securityQuestion.requestFocus();
                } else {
                    // The first selection of a listed question, such as the one the spinner
                    // reports when it is first shown, only clears the flag. Later ones hide the
                    // custom field, which also makes getSecurityQuestion read the spinner again.
                    if (flagFirstTime) {
                        flagFirstTime = false;
                    } else {
                        et_securityQuestion.setVisibility(View.GONE);
                        et_securityAnswer.requestFocus();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        cb_acceptTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button can be used only while the terms are accepted; unchecking the box
                // disables it again.
                bt_signIn.setEnabled(isChecked);
            }
        });

        bt_signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCorrectData stops at the first failed check, so on failure getInvalidData runs
                // all checks again to list every problem, one bullet per line.
                if (isCorrectData()) {
                    sendAddUserRequestTask();
                } else {
                    String invalidDataMessage = getInvalidData();
                    String errorMessage = getString(R.string.invalid_data) + "\n\n" + invalidDataMessage;
                    ErrorDialog ed = new ErrorDialog(SignInActivity.this, errorMessage);
                    ed.create().show();
                }
            }
        });
    }

    /**
     * Collects the form values, taking the question from the spinner or from the custom field, and
     * sends them with this app's package name as the user's app packages.
     */
    private void sendAddUserRequestTask() {
        String emailAddress = et_email.getText().toString();
        String password = et_password.getText().toString();
        String name = et_name.getText().toString();
        String securityQuestion = getSecurityQuestion();
        String securityAnswer = et_securityAnswer.getText().toString();

        User user = new User();
        user.setName(name);
        user.setEmailAddress(emailAddress);
        user.setCurrentPassword(password);
        user.setSecurityQuestion(securityQuestion);
        user.setSecurityAnswer(securityAnswer);
        user.setAppPackages(getPackageName());

        AddUserTask aut = new AddUserTask(this);

        aut.setOnAddUserListener(new AddUserTask.OnAddUserListener() {
            @Override
            public void onUserAddedSuccessfully(User user) {
                // Marks the user as registered and remembered, so a later
                // UserManager.startRequestConnect hands this user straight to its listener without
                // showing a dialog.
                UserMemory userMemory = new UserMemory(getApplicationContext());

                userMemory.setRegister(true);
                userMemory.setRemember(true);
                userMemory.setUser(user);

                AlertDialog.Builder dialog = new AlertDialog.Builder(SignInActivity.this);

                dialog.setTitle(R.string.sign_in);
                dialog.setMessage(R.string.sign_in_succeeded_message);
                dialog.setIcon(R.drawable.ic_action_tick);
                // Closing the dialog by any means, the OK button included, ends the activity with
                // RESULT_OK, which UserManager.handleActivityResult treats as a connected user.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        exit(RESULT_OK);
                    }
                });

                dialog.setPositiveButton(android.R.string.ok, null);

                dialog.create().show();
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }
        });

        aut.sendAddUserRequest(user);
    }

    /**
     * The custom-question field's visibility doubles as the flag for whether the last spinner item
     * is chosen.
     */
    private boolean isNeedSecurityQuestion() {
        return et_securityQuestion.getVisibility() == View.VISIBLE;
    }

    private String getSecurityQuestion() {
        String securityQuestion;

        if (isNeedSecurityQuestion()) {
            securityQuestion = et_securityQuestion.getText().toString();
        } else {
            // Reads the text shown by the spinner's selected view, which relies on the
            // spinner_textview item layout being a TextView.
            TextView textView = (TextView) sp_securityQuestions.getSelectedView();
            securityQuestion = textView.getText().toString();
        }

        return securityQuestion;
    }

    private boolean isCorrectData() {
        String email = et_email.getText().toString();
        String password = et_password.getText().toString();
        String confirmPassword = et_confirmPassword.getText().toString();
        String name = et_name.getText().toString();
        String securityAnswer = et_securityAnswer.getText().toString();

        // Checks run left to right and stop at the first failure; the password must also equal its
        // confirmation exactly.
        return isValidEmail(email) &&
                isValidPassword(password) &&
                password.equals(confirmPassword) &&
                isValidTextField(name) &&
                isValidSecurityQuestion() &&
                isValidTextField(securityAnswer);
    }

    /**
     * A question picked from the list always counts as valid; only a custom question is checked
     * for content.
     */
    private boolean isValidSecurityQuestion() {
        boolean validTextField;
        if (isNeedSecurityQuestion()) {
            String securityQuestion = et_securityQuestion.getText().toString();
            validTextField = isValidTextField(securityQuestion);
        } else {
            validTextField = true;
        }

        return validTextField;
    }

    private String getInvalidData() {
        String email = et_email.getText().toString();
        String password = et_password.getText().toString();
        String confirmPassword = et_confirmPassword.getText().toString();
        String name = et_name.getText().toString();
        String securityAnswer = et_securityAnswer.getText().toString();

        StringBuilder InvalidDataLog = new StringBuilder();

        if (!isValidEmail(email)) {
            InvalidDataLog.append("• ");
            InvalidDataLog.append(getString(R.string.email));
            InvalidDataLog.append(" ");
            InvalidDataLog.append(getString(R.string.invalid_email));
            InvalidDataLog.append("\n");
        }

        if (!isValidPassword(password)) {
            InvalidDataLog.append("• ");
            InvalidDataLog.append(getString(R.string.password));
            InvalidDataLog.append(" ");
            InvalidDataLog.append(getString(R.string.invalid_password));
            InvalidDataLog.append("\n");
        }

        if (!password.equals(confirmPassword)) {
            InvalidDataLog.append("• ");
            InvalidDataLog.append(getString(R.string.confirm_password));
            InvalidDataLog.append(" ");
            InvalidDataLog.append(getString(R.string.invalid_confirm_password));
            InvalidDataLog.append("\n");
        }

        if (!isValidTextField(name)) {
            InvalidDataLog.append("• ");
            InvalidDataLog.append(getString(R.string.user_name));
            InvalidDataLog.append(" ");
            InvalidDataLog.append(getString(R.string.field_empty));
            InvalidDataLog.append("\n");
        }

        if (!isValidSecurityQuestion()) {
            InvalidDataLog.append("• ");
            InvalidDataLog.append(getString(R.string.security_question));
            InvalidDataLog.append(" ");
            InvalidDataLog.append(getString(R.string.field_empty));
            InvalidDataLog.append("\n");
        }

        if (!isValidTextField(securityAnswer)) {
            InvalidDataLog.append("• ");
            InvalidDataLog.append(getString(R.string.security_answer));
            InvalidDataLog.append(" ");
            InvalidDataLog.append(getString(R.string.field_empty));
            InvalidDataLog.append("\n");
        }

        return InvalidDataLog.toString();
    }

    /**
     * Rejects null and text made only of spaces. Only the space character is stripped, so for
     * example "   " fails while a lone tab passes.
     */
    private static boolean isValidTextField(String text) {
        return text != null && !text.replace(" ", "").isEmpty();
    }

    private static boolean isValidEmail(String email) {
        String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

        return email.matches(EMAIL_REGEX) && !HebrewChar.containHebrewChars(email);
    }

    private static boolean isValidPassword(String password) {
        // A password must be 7 to 25 characters long and pass every sequence and repeat rule, each
        // built with the same limit of 5. The validator reports valid only when all five rules
        // pass, and the rules are rebuilt on each call.
        int allowedSameChars = 5;

        LengthRule lengthRule = new LengthRule(7, 25);

        AlphabeticalSequenceRule alphaSeqRule = new AlphabeticalSequenceRule(allowedSameChars, false);
        NumericalSequenceRule numSeqRule = new NumericalSequenceRule(allowedSameChars, false);
        QwertySequenceRule qwertySeqRule = new QwertySequenceRule(allowedSameChars, false);
        RepeatCharacterRegexRule repeatRule = new RepeatCharacterRegexRule(allowedSameChars);

        List<Rule> ruleList = new ArrayList<Rule>();
        ruleList.add(lengthRule);
        ruleList.add(alphaSeqRule);
        ruleList.add(numSeqRule);
        ruleList.add(qwertySeqRule);
        ruleList.add(repeatRule);

        PasswordValidator validator = new PasswordValidator(ruleList);
        PasswordData passwordData = new PasswordData(new Password(password));

        RuleResult result = validator.validate(passwordData);

        return result.isValid();
    }


    /**
     * Every call to finish, including the home button below, first asks for confirmation. Only OK
     * closes the screen, with RESULT_CANCELED, and Cancel leaves it open.
     */
    @Override
    public void finish() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle(R.string.exit);
        dialog.setMessage(R.string.exit_activity_message);
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exit(RESULT_CANCELED);
            }
        });

        dialog.setNegativeButton(android.R.string.cancel, null);

        dialog.create().show();
    }

    /**
     * Sets the result and calls the superclass finish directly, bypassing the confirmation dialog;
     * both the success path and the confirmed exit use it.
     */
    protected void exit(int resultCode) {
        setResult(resultCode);
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up button goes through the confirming finish rather than closing at
            // once.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the chosen language when the system hands this activity a configuration change
        // instead of recreating it.
        langManager.updateResources();
    }
}
