package app.quataza.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dravivia.quataza.IntroActivity;

/**
 * Modes 1, 3 and any value above 3 just close the activity.
 */
public final class IntroDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final IntroVersionCallback owner;

    /*
        mode 0 = 새로운 버전 창에서 업데이트 버튼 클릭
        1 = 서버와의 통신이 원활하지 않습니다. 창(재시도 없음)에서 앱 종료 버튼 클릭
        2 = 서버와의 통신이 원활하지 않습니다. 창에서 재시도 버튼 클릭
        3 = 서버와의 통신이 원활하지 않습니다. 창에서 앱 종료 버튼 클릭
     */
    public IntroDialogListener(IntroVersionCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        IntroVersionCallback owner = this.owner;
        switch (this.mode) {
            case 0:
                IntroActivity activity = owner.activity;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=com.dravivia.quataza"));
                activity.startActivity(intent);
                activity.finish();
                break;
            case 1:
                owner.activity.finish();
                break;
            case 2:
                activity = owner.activity;
                // The count is lowered before retrying, so the next failure dialog shows the new
                // count. At 0, the next failure shows the exit-only dialog.
                activity.retryLimit--;
                activity.fetchIntroData();
                break;
            default:
                owner.activity.finish();
        }

    }
}
