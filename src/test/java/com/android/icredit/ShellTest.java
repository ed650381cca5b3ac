package com.android.icredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	@Test
	public void splashHandsOverToMainScreen() {
		RuntimeEnvironment.getApplication().getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE).edit()
				.putBoolean("startIsFirst-V1.1.0", false).commit();
		StartLoadActivity start = Robolectric.buildActivity(StartLoadActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(start).getNextStartedActivity();
		assertEquals(MainSlidingMenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		MainSlidingMenuActivity main = Robolectric.buildActivity(MainSlidingMenuActivity.class, next).setup().get();
		TextView title = main.findViewById(R.id.tv_maintop_title);
		assertNotNull(title);
		System.out.println("Main screen title: " + title.getText());
	}
}
