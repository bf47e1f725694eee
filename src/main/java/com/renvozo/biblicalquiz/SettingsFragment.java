package com.renvozo.biblicalquiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.renvozo.biblicalquiz.data.AppUtils;

/**
 * The settings that AppUtils keeps: the language (ids 1 en, 2 pt, 3 es, which also pick the
 * questions' language) and push notifications (pref_push_notification).
 */
public class SettingsFragment extends Fragment {

    private ContainerActivity activity;
    private View rootView;

    /**
     * Index i holds language id i + 1, so this order must stay en, pt, es to match ids 1, 2 and 3.
     */
    private static final int[] languageButtons = {R.id.rdoLanguageEnglish, R.id.rdoLanguagePortuguese, R.id.rdoLanguageSpanish};

    /**
     * setLanguage stores the choice in T_LANGUAGE and pref_lang_id; the activity is then recreated
     * so that every screen and the drawer show the new language's texts.
     */
    private void changeLanguage(int languageId) {
        AppUtils.setLanguage(activity.getBaseContext(), activity.getApplicationContext(), languageId);
        activity.languageId = languageId;
        activity.recreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        activity = (ContainerActivity) getActivity();

        RadioGroup rdgLanguage = (RadioGroup) rootView.findViewById(R.id.rdgLanguage);
        // languageId is 1-based and must be 1 to 3 here, or the array index is out of range.
        rdgLanguage.check(languageButtons[activity.languageId - 1]);
        // The listener is set after check() so that showing the stored choice does not call
        // changeLanguage and recreate the activity again.
        rdgLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < languageButtons.length; i++) {
                    if (languageButtons[i] == checkedId) {
                        changeLanguage(i + 1);
                    }
                }
            }
        });

        CheckBox chkPushNotification = (CheckBox) rootView.findViewById(R.id.chkPushNotification);
        chkPushNotification.setText(AppUtils.getSystemMessage(getActivity(), activity.languageId, "TXT_PUSH_NOTIFICATION", null));
        chkPushNotification.setChecked(AppUtils.isPushNotificationEnabled(getActivity()));
        chkPushNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as the text "true" or "false", the form in which the preference is read
                // back.
                AppUtils.savePreferenceString(getActivity(), "pref_push_notification", Boolean.toString(isChecked));
                // The topic follows the current language, e.g. "bq_topic_msg_general_pt" for id 2,
                // so only that language's topic is subscribed or unsubscribed.
                String topic = "bq_topic_msg_general_" + AppUtils.getLanguageCode(getActivity());
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic(topic);
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also after the activity is recreated for a new language, which brings this screen back.
        activity.updateNavigationState(5, "FRAGMENT_TAG_SETTINGS", false, true);
    }
}
