/*
 * Opens the URI from the webto_uri extra through ACTION_VIEW in a new task, then finishes inside
 * onCreate whether the extra is absent or the start throws. No UI is shown, and dispatchKeyEvent
 * returns false without calling super, so no key event reaches the window.
 */
package net.quabeto.zenrin.nw.android2.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * webto_uriで指定されたページを開くためだけの一時アクティビティ。
 */
public class NewVisitTownShortcutActivity extends AppCompatActivity 
{
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// 何もしない。
		return false;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
		try
		{
			String uri = getIntent().getStringExtra("webto_uri");
			
			if (uri != null)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(uri));
				startActivity(intent);
			}
		}
		catch (Exception e)
		{
			// 何もしない。
		}
		finally
		{
	        // すぐに終了する。
	        finish();
		}
    }
}
