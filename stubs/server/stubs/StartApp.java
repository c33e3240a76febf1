/*
 * Stand-in for a device's launcher, run by the README's start with Robolectric as the host: with the
 * server stand-ins running, it starts MainActivity as Android does (created, started, resumed and
 * visible) and prints what the main screen shows. -Durl=... is handed over as the url extra that a push
 * notification carries; -Dtap=<side menu row> taps that row and prints the screen it opens; with the
 * news list, -Dread=<news title> then taps that news, prints the page the main screen loads and the list
 * as it is when opened again. -Dservers=off leaves the server stand-ins off.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.tortatro.android.mikomori.MainActivity;
import jp.co.tortatro.android.mikomori.MenuListItem;
import jp.co.tortatro.android.mikomori.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import webview.InformationActivity;
import webview.InformationPageActivity;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (!"off".equals(System.getProperty("servers"))) {
            StubServers.start();
        }
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
            if (System.getProperty("url") != null) {
                intent.putExtra("url", System.getProperty("url"));
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
            WebView webView = (WebView) main.findViewById(R.id.mainActivity_webview);
            System.out.println("main screen: WebView loaded " + shadowOf(webView).getLastLoadedUrl());
            main.findViewById(R.id.mainActivity_menu_button).performClick();
            ListView menu = (ListView) main.findViewById(R.id.mainActivity_sidemenu);
            System.out.println("side menu:");
            int tapped = -1;
            for (int i = 0; i < menu.getCount(); i++) {
                MenuListItem item = (MenuListItem) menu.getItemAtPosition(i);
                System.out.println(item.groupTitle != null ? "  [" + item.groupTitle + "]" : "  " + item.list_String);
                if (item.list_String != null && item.list_String.equals(System.getProperty("tap"))) {
                    tapped = i;
                }
            }
            if (tapped < 0) {
                return;
            }
            shadowOf(menu).performItemClick(tapped);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next.getComponent().getClassName().equals(InformationPageActivity.class.getName())) {
                InformationPageActivity page = Robolectric.buildActivity(InformationPageActivity.class, next).setup().visible().get();
                System.out.println("update page: WebView loaded "
                        + shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
                return;
            }
            ListView list = showNews(next);
            String read = System.getProperty("read");
            for (int i = 0; read != null && i < list.getCount() - 1; i++) {
                if (((TextView) rowView(list, i).findViewById(R.id.informationActivity_textview_row)).getText().toString().equals(read)) {
                    shadowOf(list).performItemClick(i);
                    InformationActivity info = (InformationActivity) list.getContext();
                    shadowOf(main).receiveResult(next, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
                    System.out.println("main screen: WebView loaded " + shadowOf(webView).getLastLoadedUrl());
                    showNews(next);
                }
            }
        } finally {
            StubServers.stop();
        }
    }

    /** Opens the news list and prints its rows, or the error dialog that it shows instead. */
    private static ListView showNews(Intent intent) throws InterruptedException {
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class, intent).setup().visible().get();
        ListView list = info.getListView();
        MainLooper.await(() -> list.getCount() > 1 || ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("news list: dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        System.out.println("news list:");
        for (int i = 0; i < list.getCount() - 1; i++) {
            View row = rowView(list, i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.informationActivity_textview_row)).getText()
                    + (row.findViewById(R.id.informationActivity_newimg_row).getVisibility() == View.VISIBLE ? "  [new]" : ""));
        }
        return list;
    }

    private static View rowView(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
