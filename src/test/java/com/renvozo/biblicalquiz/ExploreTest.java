package com.renvozo.biblicalquiz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void walk() throws Exception {
        ContainerActivity a = AppHost.launch().get();
        ShadowLog.stream = System.out;
        ((Button) a.findViewById(R.id.btnIniciar)).performClick(); idle();
        for (int n = 1; n <= 10; n++) {
            Fragment f = a.findVisibleFragment();
            System.out.println("visible: " + f.getTag());
            System.out.println(((TextView) f.getView().findViewById(R.id.txtQuestion)).getText());
            RadioButton r = f.getView().findViewById(R.id.rdoAnswer1);
            System.out.println(" - " + r.getText() + " / " + ((RadioButton) f.getView().findViewById(R.id.rdoAnswer4)).getText());
            r.setChecked(true);
            ((Button) f.getView().findViewById(R.id.btnResponder)).performClick(); idle();
            f = a.findVisibleFragment();
            System.out.println("visible: " + f.getTag() + " " + ((TextView) f.getView().findViewById(R.id.txtResultAnswer)).getText());
            Button next = f.getView().findViewById(n == 10 ? R.id.btnDesempenho : R.id.btnProxima);
            System.out.println("next visible " + next.getVisibility());
            next.performClick(); idle();
        }
        Fragment f = a.findVisibleFragment();
        System.out.println("visible: " + f.getTag() + " " + ((TextView) f.getView().findViewById(R.id.txtMsgPerformance)).getText() + " | " + ((TextView) f.getView().findViewById(R.id.txtMsgResult)).getText());
        ((Button) f.getView().findViewById(R.id.btnGabarito)).performClick(); idle();
        f = a.findVisibleFragment();
        System.out.println("visible: " + f.getTag());
        android.widget.ExpandableListView l = f.getView().findViewById(R.id.lvExpList);
        System.out.println("groups " + l.getExpandableListAdapter().getGroupCount());
        System.out.println(l.getExpandableListAdapter().getGroup(0) + " " + l.getExpandableListAdapter().getChildrenCount(0));
        a.onBackPressed(); idle();
        f = a.findVisibleFragment();
        System.out.println("visible after back: " + f.getTag());
        ((Button) f.getView().findViewById(R.id.btnNovo)).performClick(); idle();
        f = a.findVisibleFragment();
        System.out.println("visible: " + f.getTag() + " args " + f.getArguments());
        System.out.println(((TextView) f.getView().findViewById(R.id.txtQuestion)).getText());
    }
}
