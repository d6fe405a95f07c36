/*
 * Base activity that applies a locale override, reports lifecycle events to
 * NetflixActivityStateManager and ActivityHooks.Tracker, and turns a Status into an alert dialog.
 * The locale comes from ComponentProvider only when NetflixPlatformProvider has a platform;
 * otherwise LocaleUtils gets null. handleErrors chooses a title, message and buttons for a status
 * and hands them to displayServiceAgentDialog. That method builds a descriptor through
 * AlertDialogFactory and shows it with displayDialog, which dismisses any earlier dialog under
 * visibleDialogLock so currentDialog holds only the latest one. Subclasses supply
 * getNetflixActivityName, which finish passes to the state manager.
 */
package com.netflix.mediaclient.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.netflix.android.a.ComponentProvider;
import com.netflix.mediaclient.a.c.StatusListener;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.android.app.StatusConstants;
import com.netflix.mediaclient.b.ActivityHooks;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.configuration.LastCrashError;
import com.netflix.mediaclient.service.error.AlertDialogDescriptor;
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment;
import com.netflix.mediaclient.ui.widget.AlertDialogFactory;
import com.netflix.mediaclient.ui.widget.UpdateDialog;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.mediaclient.util.PlayStore;
import com.netflix.mediaclient.util.StartupIntents;
import com.netflix.mediaclient.util.UiHandlers;
import com.netflix.mediaclient.util.l10n.LocaleUtils;
import com.netflix.nfgsdk.R;

public abstract class NetflixActivity extends AppCompatActivity implements StatusListener {
    /**
     * Created in onCreate and handed to AlertDialogFactory for each dialog built here.
     */
    private Handler handler;
    /**
     * Most recently shown dialog; replaced in displayDialog, dismissed and cleared in onDestroy.
     */
    private Dialog currentDialog;
    /**
     * Guards the dismiss-then-show swap in displayDialog; protected so subclasses can hold the
     * same lock.
     */
    protected final Object visibleDialogLock = new Object();

    /**
     * Unmutes the music stream before ending the process, so the stream is not left muted once the
     * app is gone.
     */
    private void killProcess() {
        AudioManager audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * Starts the login-help view only if some activity can handle it; otherwise nothing happens
     * and no ActivityNotFoundException is thrown.
     */
    private void openLoginHelp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, LoginDialogFragment.Companion.getLOGIN_HELP_URL());
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    protected abstract NetflixActivityStateManager.NetflixActivityName getNetflixActivityName();

    /**
     * Reapplies the locale to any override configuration before passing it to the framework, so
     * every override carries the chosen locale.
     */
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        Configuration modifiedConfiguration;
        Context baseContext = getBaseContext();
        if (NetflixPlatformProvider.INSTANCE.getNetflixPlatform() != null) {
            modifiedConfiguration = LocaleUtils.applyLocale(overrideConfiguration,
                    ComponentProvider.get(baseContext).getLocaleSource().getLocale());
        } else {
            modifiedConfiguration = LocaleUtils.applyLocale(overrideConfiguration, null);
        }

        super.applyOverrideConfiguration(modifiedConfiguration);
    }

    /**
     * Runs after super.attachBaseContext because it needs baseContext for ComponentProvider, and
     * ContextThemeWrapper accepts an override only before resources are first used; the new
     * Configuration then goes through this class's applyOverrideConfiguration, which applies the
     * locale to it again.
     */
    @Override
    protected void attachBaseContext(Context baseContext) {
        super.attachBaseContext(baseContext);
        if ( NetflixPlatformProvider.INSTANCE.getNetflixPlatform()
                != null ) {
            applyOverrideConfiguration(LocaleUtils.applyLocale(new Configuration(),
                    ComponentProvider.get(baseContext).getLocaleSource().getLocale()));
        } else {
            applyOverrideConfiguration(LocaleUtils.applyLocale(new Configuration(),null));
        }
    }

    /**
     * Returns null and shows nothing when builder is null or the activity is finishing or
     * destroyed; otherwise the new dialog is created before the old one is dismissed, and both
     * happen under the lock.
     */
    public Dialog displayDialog(UpdateDialog.Builder builder) {
        Dialog dialog = null;
        if (!(builder == null || isFinishing() || isDestroyed())) {
            synchronized (this.visibleDialogLock) {
                dialog = builder.create();
                if (this.currentDialog != null) {
                    this.currentDialog.dismiss();
                }

                // Show the dialog unfocusable first so it takes over the activity's system UI visibility
                Window window = dialog.getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                View decor = dialog.getWindow().getDecorView();
                // Copies the activity's system UI visibility flags onto the dialog decor while the
                // dialog is still unfocusable.
                decor.setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
                // Clearing the flag after show lets the dialog take key input focus again.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                this.currentDialog = dialog;
            }
        }

        return dialog;
    }

    /**
     * Uses the generic login-failure title and the OK label.
     */
    public void displayServiceAgentDialog(String message, Runnable onOkListener, boolean isCancelable) {
        displayServiceAgentDialog(getString(R.string.error_login_failure_unknown_title),
                                  message, onOkListener, isCancelable);
    }

    public void displayServiceAgentDialog(String title, String message, Runnable onOkListener, boolean isCancelable) {
        displayServiceAgentDialog(title, message, getString(R.string.label_ok), onOkListener, isCancelable);
    }

    /**
     * Builds a two-button descriptor only when cancelText is non-null; onCancelRunnable is used
     * only in that case.
     */
    public void displayServiceAgentDialog(String title, String message, String okText, Runnable onOkRunnable, String cancelText,
            Runnable onCancelRunnable, boolean isCancelable) {
        if (!(isFinishing() || isDestroyed())) {
            AlertDialogDescriptor dialogDescriptor;
            if ( cancelText != null ) {
                dialogDescriptor = new AlertDialogFactory.TwoButtonAlertDialogDescriptor(title, message,
                        okText, onOkRunnable, cancelText, onCancelRunnable);
            } else {
                dialogDescriptor = new AlertDialogDescriptor(title, message, okText, onOkRunnable);
            }


            UpdateDialog.Builder builder =
                    AlertDialogFactory.createDialog(this, handler, dialogDescriptor);
            builder.setCancelable(false);
            displayDialog(builder);
        }
    }

    /**
     * Passes null cancel text, so this overload always produces a single-button dialog.
     */
    public void displayServiceAgentDialog(String title, String message, String okText, Runnable onOKRunnable,
                                          boolean isCancelable) {
        displayServiceAgentDialog(title, message, okText, onOKRunnable, null,
                null, isCancelable);
    }

    /**
     * Reports the explicit finish to the state manager after the framework call, keyed by
     * getNetflixActivityName.
     */
    public void finish() {
        super.finish();
        NetflixActivityStateManager.INSTANCE.onNetflixActivityExplicitFinish(getNetflixActivityName());
    }

    /**
     * Tries to open the store page for this package, then kills the app whether the store opened,
     * was missing or no intent was built; the finally block covers the missing-store case.
     */
    protected void goPlayStoreAndKillApp() {
        final Intent intent = PlayStore.playStoreIntent(this, getPackageName());
        if (intent != null) {
            // NEW_TASK starts the store outside this activity's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No store to open; the app is closed anyway
            } finally {
                killApp("Game update required");
            }
            return;
        }
        killApp("Game update required");
    }

    /**
     * The network check comes first, so any status that LastCrashError treats as a network error
     * gets the no-network dialog even if it equals one of the constants below. CANCELED and
     * DISMISSED show nothing, and any status matched by no branch gets the generic login-failure
     * text.
     */
    public void handleErrors(Status status) {
        // A null status is replaced by StatusConstants.UNKNOWN and then goes through the same
        // checks as any other status.
        if (status == null) {
            status = StatusConstants.UNKNOWN;
        }

        String title;
        String okText = getString(R.string.label_ok);
        String cancelText = null;
        Runnable onOkRunnable = null;
        // Every message shown ends with this numeric code, formatted through the error_code string
        // after ERROR_CODE_SEPARATOR; for example, a code value of 1 appends error_code filled
        // with "1".
        String errorCode = String.valueOf(status.getStatusCode().getValue());
        String message;
        if (LastCrashError.isNetworkError(status.getStatusCode())) {
            title = getString(R.string.error_no_network_title);
            message = (getString(R.string.error_no_network_message) + StringUtils.ERROR_CODE_SEPARATOR + getString(R.string.error_code, errorCode));

        } else if (StatusConstants.CANCELED.equals(status)) {
            return;

        } else if (StatusConstants.INCORRECT_PASSWORD.equals(status)) {
            // Only this case has two buttons: OK opens login help, and cancel gets the try-again
            // label with a null runnable.
            title = getString(R.string.error_incorrect_password_title);
            message = (getString(R.string.error_incorrect_password_message) + StringUtils.ERROR_CODE_SEPARATOR + getString(R.string.error_code, errorCode));
            okText = getString(R.string.error_cta_reset_password);
            onOkRunnable = () -> openLoginHelp();
            cancelText = getString(R.string.error_cta_try_again);
        } else if (StatusConstants.THROTTLED.equals(status)) {
            title = getString(R.string.error_login_throttling_title);
            message = (getString(R.string.error_login_throttling_message) + StringUtils.ERROR_CODE_SEPARATOR + getString(R.string.error_code, errorCode));

        } else if (StatusConstants.NOT_ELIGIBLE_GAMES.equals(status)) {
            title = getString(R.string.error_not_eligible_games_title);
            message = (getString(R.string.error_not_eligible_games_message) + StringUtils.ERROR_CODE_SEPARATOR + getString(R.string.error_code, errorCode));

        } else if (StatusConstants.DISMISSED.equals(status)) {
            return;

        } else if (StatusConstants.GAME_UPDATE_REQUIRED.equals(status)) {
            // Here the OK button opens the store and then ends the process.
            okText = getString(R.string.error_game_update_cta);
            title = getString(R.string.error_game_update_title);
            message = getString(R.string.error_game_update_message) + StringUtils.ERROR_CODE_SEPARATOR + getString(R.string.error_code,
                                                                                                errorCode);
            onOkRunnable = () -> goPlayStoreAndKillApp();
        } else {
            title = getString(R.string.error_login_failure_unknown_title);
            message = getString(R.string.error_login_failure_unknown_message) + StringUtils.ERROR_CODE_SEPARATOR + getString(R.string.error_code,
                    errorCode);
        }
        displayServiceAgentDialog(title, message, okText, onOkRunnable, cancelText, null, false);
    }

    /**
     * Finishes the activity at once and kills the process about 200 ms later through
     * UiHandlers.MAIN.
     */
    protected void killApp(String reason) {
        finish();
        UiHandlers.MAIN.postDelayed(() -> killProcess (), 200L);
    }

    /**
     * Without a platform, launches the startup intent if there is one and finishes this activity;
     * the handler and tracking calls below run in both cases.
     */
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (NetflixPlatformProvider.INSTANCE.getNetflixPlatform() == null) {
            Intent startupIntent = StartupIntents.getStartupIntent(this);
            if (startupIntent != null) {
                startActivity(startupIntent);
            }
            finish();
        }
        handler = new Handler();
        ActivityHooks.Tracker.onCreate(this);
        NetflixActivityStateManager.INSTANCE.onNetflixActivityCreate(this);
    }

    /**
     * Dismisses any dialog still showing so it does not outlive the activity's window.
     */
    protected void onDestroy() {
        super.onDestroy();
        ActivityHooks.Tracker.onDestroy(this);
        Dialog dialog = this.currentDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.currentDialog = null;
        }
    }

    /**
     * Reports the start to NetflixActivityStateManager after the framework call; onStop does the
     * same for stop.
     */
    protected void onStart() {
        super.onStart();
        NetflixActivityStateManager.INSTANCE.onNetflixActivityStart(this);
    }

    protected void onStop() {
        super.onStop();
        NetflixActivityStateManager.INSTANCE.onNetflixActivityStop(this);
    }
}
