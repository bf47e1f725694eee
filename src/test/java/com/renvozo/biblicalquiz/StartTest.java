/*
 * Launches ContainerActivity as a launcher would, prints the action bar title, the welcome text
 * and the start button label, then checks each against a fixed English string.
 */
package com.renvozo.biblicalquiz;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start as a launcher runs it: what the README's start command runs and prints. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartShowsTheMainScreen() throws Exception {
        ContainerActivity container = AppHost.launch().get();

        TextView welcome = container.findViewById(R.id.welcome_text_view);
        Button start = container.findViewById(R.id.btnIniciar);
        // The printed lines do not affect the outcome; only the assertions below can fail the
        // test.
        System.out.println("Screen: " + container.getSupportActionBar().getTitle());
        System.out.println("  " + welcome.getText());
        System.out.println("  [" + start.getText() + "]");

        assertEquals("Bible Quiz", container.getSupportActionBar().getTitle().toString());
        assertEquals("Welcome! Test what you know of the Bible: ten questions, four answers each.", welcome.getText().toString());
        assertEquals("Start", start.getText().toString());
    }
}
