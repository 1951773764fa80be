/*
 * A settings screen that shows the size of the app's internal cache and opens the
 * account-security, help, contact, feedback and notice screens. It can also clear the cache after
 * asking, and sign the user out. The public methods that take a View are the screen's click
 * handlers. ShowCacheData runs once at creation and again after each clear, so the size label
 * always reflects the last measurement. Signing out wipes the stored user and role, closes the
 * database helper, opens the login screen and ends the process.
 */
package com.garvono.dongdong.activity.myinformation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.util.DataCleanManager;
import com.garvono.dongdong.util.GetFileSizeUtil;
import com.garvono.dongdong.util.MyTool;

import java.io.File;

public class TongYongActivity extends ListSimpleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tongyong);
        initMenu(R.drawable.select_back, false, "", "通用");

        // The version label is fixed text here, not read from the package.
        aq.id(R.id.versioncode).text("V 1.11");
        ShowCacheData();
    }

    /**
     * 账号安全
     */
    public void ZhangHaoAnQuan(View v) {// 账号安全
        startActivity(new Intent(TongYongActivity.this,
                ZhangHaoAnQuanActivity.class));
    }

    /**
     * 玩法说明
     */
    public void WanFaShuoMing(View v) {
        startActivity(new Intent(TongYongActivity.this,
                WanFaShuoMingActivity.class));
    }

    /**
     * 联系我们
     */
    public void LianXiWoMen(View v) {
        startActivity(new Intent(TongYongActivity.this,
                LianXiWoMenActivity.class));
    }

    /**
     * 意见反馈
     */
    public void YiJianFanKui(View v) {
        startActivity(new Intent(TongYongActivity.this,
                YiJianFanKuiActivity.class));
    }

    /**
     * 系统公告
     */
    public void XiTongGongGao(View v) {
        startActivity(new Intent(TongYongActivity.this,
                XiTongGongGaoActivity.class));
    }

    /**
     * Measures the whole cache directory through GetFileSizeUtil, formats the byte count and
     * writes it to the filesize view. On any exception the trace is printed and the label keeps
     * its old text.
     */
    private void ShowCacheData() {
        try {
            File incomdir = getCacheDir();
            long cachesize = GetFileSizeUtil.getInstance().getFileSize(incomdir);
            String filesize = GetFileSizeUtil.getInstance().FormetFileSize(
                    cachesize);
            aq.id(R.id.filesize).text(filesize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除缓存
     */
    public void QingChuHuanCun(View v) {
        AlertDialog cleanDialog = new AlertDialog.Builder(this).create();
        cleanDialog.setMessage("是否清除所有缓存?");
        // Cancel has an empty listener, so the dialog just closes and nothing is cleared.
        cleanDialog.setButton2("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        cleanDialog.setButton("清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The size is measured again after clearing so the label shows what is left, not
                // the old figure.
                DataCleanManager.cleanInternalCache(getBaseContext());
                ShowCacheData();
            }
        });
        cleanDialog.show();
    }

    /**
     * 注销
     */
    public void CancelAccount(View v) {
        // Saving null under the User and Role keys drops the stored login, so the next start does
        // not restore this account.
        MyTool.save(null, getBaseContext(), "User");
        MyTool.save(null, getBaseContext(), "Role");
        dbHelper.close();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // The meaning of the "ok" extra is decided by LoginActivity.
        intent.putExtra("ok", true);
        startActivity(intent);
        // The login screen is requested first, then every tracked activity is closed and the
        // process is killed, so no code after this line runs.
        ActivityStackManager.getInstance().exitActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * This screen takes no list-item actions, so item clicks are ignored.
     */
    @Override
    protected void ItemClicked(AdapterView<?> parent, View view, int position,
                               long id) {
    }
}
