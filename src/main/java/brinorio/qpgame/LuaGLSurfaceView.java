/*
 * Game surface view that catches the back key and asks the user whether to quit. Choosing "yes"
 * kills the whole app process, and choosing "no" only closes the dialog.
 */
package brinorio.qpgame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class LuaGLSurfaceView extends Cocos2dxGLSurfaceView
{
    public LuaGLSurfaceView(Context context)
    {
        super(context);
    }

    @Override
    public boolean onKeyDown(int nKey, KeyEvent event)
    {
        // Showing the dialog does not consume the key, so the event still reaches the parent
        // handler below.
        if(nKey == KeyEvent.KEYCODE_BACK)
        {

            new AlertDialog.Builder(getContext()).setTitle("Quit")
                    .setMessage("")
                    .setPositiveButton("yes",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    })
                    .setNegativeButton("no", null)
                    .show();
        }
        return super.onKeyDown(nKey, event);
    }
}
