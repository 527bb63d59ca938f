/*
 * Shows a full-screen overlay above the keyguard with the current time, a Vietnamese weekday and
 * date, a day countdown read from the "widget_vit" preferences file, and a random quote. onCreate
 * binds the views, fills them once through updateClock, starts the shimmer animation, then makes
 * sure OverlayService runs. On Android 6.0 and later, if drawing over other apps is not yet
 * allowed, it sends the user to the overlay-permission settings instead. A right swipe on the
 * close button finishes the activity, and the back key is consumed so it cannot.
 */
package com.belratec;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

public class OverlayActivity extends Activity {
    /**
     * Request code sent with the overlay-permission settings intent, so the result that comes back
     * to this activity can be matched to that request.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    public ShimmerTextView myShimmer;
    public RelativeLayout viewlockscreen;
    public Button closeLockScreen;
    public TextView countDay,quote,dateText, clock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show over the keyguard and keep the screen on
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.layout_lock_screen);

        // OverlayRestartService reads the same preferences file; here only the "timestamp" key is
        // used, inside updateClock.
        SharedPreferences prefs = getSharedPreferences("widget_vit", MODE_PRIVATE);
        clock = findViewById(R.id.tvAM);
        dateText = findViewById(R.id.tvDate);
        countDay = findViewById(R.id.tvDayCounter);
        quote = findViewById(R.id.quote);

        myShimmer = findViewById(R.id.shimmer_tv);
        closeLockScreen = findViewById(R.id.button);

        // Nothing in this class calls this again, so the clock, date and countdown keep the values
        // from when the activity was created.
        updateClock(prefs);


        Shimmer shimmer = new Shimmer();
        // The views must already be bound here, since the animation runs on myShimmer.
        shimmer.start(myShimmer);
        checkOverlayPermission();

        // The swipe is attached as a touch listener, so a swipe rather than a tap closes the
        // overlay; only onSwipeRight is overridden, and other directions keep the base behaviour.
        closeLockScreen.setOnTouchListener(new OnSwipeTouchListener(OverlayActivity.this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                finish();
            }


        });



    }
    /**
     * Pool for the random quote chosen in updateClock; the index is drawn over the whole array
     * length, so entries can be added or removed with no other change.
     */
    final String[] quotes = {"Stay hungry, stay foolish (Hãy cứ khát khao, hãy cứ dại khờ) –Steve Job-",
                            "Khi bạn sắp bỏ cuộc, hãy nhớ tới lý do khi bạn bắt đầu",
                           "Hãy bắt đầu làm những việc cần thiết, sau đó làm những việc bạn có thể, và tự nhiên bạn có thể làm những điều không thể",
                            "CHẠY nếu bạn có thể, ĐI BỘ nếu bạn cần, BÒ nếu bạn phải làm như thế, NHƯNG ĐỪNG BAO GIỜ BỎ CUỘC.",
                           "Trong cuộc sống, giai đoạn khó khăn nhất không phải là không ai hiểu bạn, mà là… bạn không hiểu chính mình",
                            "Sự lười biếng của bản thân như một cái rễ cây. Chúng nhanh chóng phát triển và ghìm chặt bạn tại một chỗ",
                           "Hãy sống là chính mình, bình thường nhưng không tầm thường",
                            "Ngủ dậy muộn thì phí mất cả ngày, ở tuổi thanh niên mà không học tập thì phí mất cả cuộc đời, lên lớp thôi nào.",
                           "Cuộc sống như một trang sách, kẻ điên sẽ giở qua nhanh chóng. Người khôn ngoan thì vừa đọc, vừa suy nghĩ vì biết rằng mình chỉ được đọc một lần.",
                            "Một nụ cười có thể thay đổi một ngày, một cái ôm có thể thay đổi một tuần, một lời nói có thể thay đổi một cuộc sống",
                           "Cuộc sống ko bao giờ là bế tắc thực sự hay có khái niệm mất tất cả một khi bạn còn có niềm tin. Vịt thì tin tất cả chúng ta sẽ làm được",
                            "Vịt tin rằng nếu bạn giữ vững sự chân thành, giữ vững niềm tin, giữ một thái độ đúng, và \u001dmột trái tim chiến đấu không ngừng nghỉ, Chính bạn sẽ mở ra cánh cửa đại học.",
                           "Nếu bạn không thể là Mặt Trời thì cũng đừng làm một đám mây",
                            "Con người trở nên cô đơn vì trong cuộc đời, thay vì xây những chiếc cầu người ta lại xây những bức tường",
                           "Hãy đặt trái tim, tinh thần của bạn vào những việc làm nhỏ nhất. Đó chính là bí mật của sự thành công. ",
                            "Sống thì đừng quan tâm người khác nói gì về mình, bởi chỉ có bạn mới biết mình là ai.",
                           "Ngủ dậy muộn thì phí mất cả ngày, ở tuổi thanh niên mà không học tập thì phí mất cả cuộc đời",
                            "Học tập là hạt giống của kiến thức và kiến thức là hạt giống của thành công.",
                           "Hãy bắt đầu làm những việc cần thiết, sau đó làm những việc bạn có thể, và tự nhiên bạn có thể làm những điều không thể.",
                            "Khi bạn thay thế những suy nghĩ tiêu cực bằng suy nghĩ tích cực, bạn sẽ nhận được những kết quả tích cực.",
                           "Học tập là hạt giống của kiến thức và kiến thức là hạt giống của thành công. ",
                            "Chính thái độ của chúng ta khi bắt đầu một việc khó khăn sẽ ảnh hưởng lên kết quả thành công nhiều hơn bất cứ điều gì khác.",
                           "Đừng xấu hổ khi không biết chỉ xấu hổ khi không học.",
                            "Nếu bạn sinh ra trong nghèo khó, thì đó không phải là lỗi của bạn. Nhưng nếu bạn chết trong nghèo khó thì đó là lỗi của bạn. ",
                           "Khi bạn có tiền trong tay, chỉ có bạn quên mất mình là ai. Khi bạn không có đồng nào, cả thế giới sẽ quên đi bạn là ai.",
                            "Cuộc sống vốn không công bằng. Hãy tập quen dần với điều đó. ",
                           "Cuộc hành trình ngàn dặm phải bắt đầu từ những bước đầu tiên. ",
                            "Cuộc hành trình ngàn dặm phải bắt đầu từ những bước đầu tiên. ",
                           "Tốc độ thành công của bạn nhất định phải vượt qua tốc độ già đi của bố mẹ. ",
                            "Nhiều người đã chết lúc 25 tuổi, nhưng đến 75 tuổi mới được đem chôn. ",
                           "Tại sao không khiến mình trở nên ưu tú hơn để thu hút người khác mà lại phải chạy theo đuôi người ta? ",
                            "Giữ đôi mắt của bạn hướng lên bầu trời và đôi chân trên mặt đất ",
                           "Đừng đánh mất bản thân mình khi cố gắng níu giữ người mà không hề quan tâm tới việc sắp mất bạn ",
                            "Bạn muốn biết bạn là ai? Đừng hỏi nữa. Hãy hành động! Hành động sẽ định nghĩa con người bạn ",
                           "IMPOSSIBLE có nghĩa là I’M POSSIBLE ",
                            "Đôi khi những điều tồi tệ xảy ra trong cuộc sống lại đặt chúng ta trên con đường dẫn tới những điều tốt đẹp nhất. ",
                           "Khi người ta không làm được một điều gì đó, họ sẽ nói với bạn rằng bạn không thể làm được ",
                            "Ngày hôm nay bạn càng đau khổ bao nhiêu thì ngày mai bạn sẽ càng trở nên mạnh mẽ hơn bấy nhiêu ",
                           "Đừng bao giờ để ai đó nói với bạn rằng bạn không thể làm được việc gì. ",
                            "Khi người ta không thể làm điều gì đó, họ sẽ nói với bạn rằng bạn không thể làm được. ",
                           "Làm hoặc không làm. Không có thử gì cả. quyết định đi. ",
                            "Hãy làm những việc mà bạn nghĩ là bạn không thể làm được. ",
                           "Khi Bạn Sắp Bỏ Cuộc, Hãy Nhớ Tới Lý Do Khi Bạn Bắt Đầu. ",
                           "Đừng nên mất thời gian để lo lắng những chuyện không đâu.Tự tin chưa chắc thắng, nhưng không tự tin thì chắc chắn thua. "};


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling, which would finish the
        // activity, never runs; the right swipe is then the way to close it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true; //because I handled the event
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the permission is missing, this branch only opens the settings screen and does not
     * start OverlayService; below Android 6.0 there is no runtime check, so the service starts
     * directly.
     */
    public void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                String packageName = getPackageName();
                // The package: URI opens the settings page for this app itself rather than the
                // list of all apps.
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
                startActivityForResult(myIntent, OVERLAY_PERMISSION_REQ_CODE);
            }
            else {
                startService(new Intent(this, OverlayService.class));
            }
        }
        else {
            startService(new Intent(this, OverlayService.class));
        }
    }

    /**
     * Reads the device clock once through a GregorianCalendar in the default time zone. It writes
     * the formatted time and date, the day countdown and a random quote into the bound views, so
     * it must run after those views are found.
     */
    public void updateClock(SharedPreferences prefs){
        GregorianCalendar date = new GregorianCalendar();
        int hor = date.get(GregorianCalendar.HOUR_OF_DAY);
        int min = date.get(GregorianCalendar.MINUTE);
        int day = date.get(GregorianCalendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so January comes back as 0 and is shifted to 1 here.
        int month = date.get(GregorianCalendar.MONTH) + 1;
        int dayofweek = date.get(GregorianCalendar.DAY_OF_WEEK);

        String stringDay = "";
        String stringMonth = "";
        String stringMin = "";
        String stringHor = "";
        String stringDate = "";

        String timestamp = "";

        // Maps the weekday constant to its Vietnamese name; the chain covers all seven values, so
        // stringDate is never left empty.
        if (dayofweek == Calendar.MONDAY) stringDate = "Thứ hai";
        else if (dayofweek == Calendar.TUESDAY) stringDate = "Thứ ba";
        else if (dayofweek == Calendar.WEDNESDAY) stringDate = "Thứ tư";
        else if (dayofweek == Calendar.THURSDAY) stringDate = "Thứ năm";
        else if (dayofweek == Calendar.FRIDAY) stringDate = "Thứ sáu";
        else if (dayofweek == Calendar.SATURDAY) stringDate = "Thứ bảy";
        else if (dayofweek == Calendar.SUNDAY) stringDate = "Chủ nhật";

        // Each field is zero-padded to two digits, e.g. day 7 becomes "07" while day 21 stays
        // "21".
        if(day<10) stringDay = stringDay + "0" + day;
        else stringDay = "" + day;

        if(month<10) stringMonth = stringMonth + "0" + month;
        else stringMonth = "" + month;

        if(hor < 10) stringHor = stringHor + "0" + hor;
        else stringHor = stringHor + hor;

        if(min < 10) stringMin = stringMin + "0" + min;
        else stringMin = stringMin + min;

        // The separator is appended to the hour, so 8:05 shows as "08 : 05" in 24-hour form.
        stringHor = stringHor + " : ";

        clock.setText(stringHor + stringMin);
        dateText.setText(stringDate + ", " + stringDay + " Tháng " + stringMonth);

        // The empty default marks a missing key and selects the built-in target below.
        timestamp = prefs.getString( "timestamp", "");

        Date todayTimeStamp = new Date();
        long toCountTime;

        // days left until the stored target time, or a built-in default target
        if(!timestamp.isEmpty()) {
            // The stored value is parsed as int seconds since the epoch and compared with the
            // current time in seconds; a value that is not a valid int throws
            // NumberFormatException.
            long count = Integer.parseInt(timestamp) - todayTimeStamp.getTime() / 1000;
            // Integer division truncates toward zero, so 100000 seconds left gives 1 day, and once
            // the target has passed, -100000 seconds gives -1, shown as a negative count.
            toCountTime = count / (24 * 3600);
            countDay.setText(String.valueOf(toCountTime));
        }else{
            // Same computation against a fixed epoch-second target, used when no timestamp is
            // stored.
            long count = 1624582800 - todayTimeStamp.getTime() / 1000;
            toCountTime = count / (24 * 3600);
            countDay.setText(String.valueOf(toCountTime));
        }
        Random random = new Random();
        // nextInt(quotes.length) yields 0 to length-1, always a valid index; since this runs on
        // each creation, the quote can change every time the overlay opens.
        int index = random.nextInt(quotes.length);

        quote.setText(quotes[index]);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
