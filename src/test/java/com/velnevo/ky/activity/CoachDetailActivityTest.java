/*
 * Booking tests for CoachDetailActivity, reached from the coach tab of the first class's detail
 * screen. Before each test the stub's JSON state is edited (day off, seat limit, existing
 * bookings), and then the screen is opened. slots renders each grid item to its joined text.
 * chooseDay and commitSays wait out the HUD so the next step sees settled data. bookings counts
 * what the stub stored for a start time. Together these check the date tabs, day-off slots, seat
 * counts, duplicate and full-slot refusals, the tab highlight after booking, the rule panel and
 * the phone call.
 */
package com.velnevo.ky.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CoachDetailActivityTest extends ServiceTestBase {
    /**
     * The first date tab is tomorrow, and the second is the day after.
     */
    private static LocalDate tomorrow() {
        return LocalDate.now().plusDays(1);
    }

    /** The demo user's coach 张建国, off on the day after tomorrow (the second date tab). */
    private static JsonObject coachOffOnTheSecondDay() {
        JsonObject coach = stub.state().getAsJsonArray("coaches").get(0).getAsJsonObject();
        // dayOff takes the ISO weekday number (Monday 1 to Sunday 7); if tomorrow is a Friday, the
        // day after is Saturday and dayOff becomes 6.
        coach.addProperty("dayOff", tomorrow().plusDays(1).getDayOfWeek().getValue());
        return coach;
    }

    /** Opens the coach from the class detail's coach tab, logged in, and waits for the first day's slots. */
    private static CoachDetailActivity openMyCoach() {
        storeDemoLogin();
        SchoolDetailInfoActivity detail = SchoolDetailInfoActivityTest.openFirstClass();
        detail.findViewById(R.id.text_tab_coach).performClick();
        // The coach tab's button appears only after the tab has loaded.
        waitUntil(() -> detail.findViewById(R.id.btn_sub).isShown());
        detail.findViewById(R.id.btn_sub).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        CoachDetailActivity activity = Robolectric.buildActivity(CoachDetailActivity.class, intent).setup().get();
        // Waits until the HUD has closed and the grid has at least one slot, so the first day's
        // data is in.
        waitUntil(() -> hud() == null && !slots(activity).isEmpty());
        return activity;
    }

    /** The texts of each slot the grid shows. */
    private static List<String> slots(CoachDetailActivity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.grid_time);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each item is rendered fresh with no convertView, and its visible texts are joined by
            // spaces, for example "08:00-10:00 已预约0人 可预约3人".
            out.add(String.join(" ", texts(grid.getAdapter().getView(i, null, grid))));
        }
        return out;
    }

    private static void chooseDay(CoachDetailActivity activity, int id) {
        activity.findViewById(id).performClick();
        waitUntil(() -> hud() == null);
    }

    private static void pickSlot(CoachDetailActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.grid_time);
        // The position also serves as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Commits and waits for the message shown, then lets it close. */
    private static void commitSays(CoachDetailActivity activity, String message) {
        activity.findViewById(R.id.button_sub_commit).performClick();
        waitForHud(message);
        // Advancing the looper clock by a second runs the delayed tasks due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int bookings(String start) {
        int n = 0;
        for (JsonElement e : stub.state().getAsJsonArray("bookings")) {
            // Start strings are compared exactly in the form "yyyy-MM-dd HH:mm:ss", which
            // LocalDate's toString plus " 08:00:00" produces.
            n += e.getAsJsonObject().get("start").getAsString().equals(start) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void bookingTheChosenSlotCountsIt() {
        coachOffOnTheSecondDay();
        CoachDetailActivity activity = openMyCoach();
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            LocalDate day = tomorrow().plusDays(i);
            days.add(day.format(DateTimeFormatter.ofPattern("MM-dd")));
            // getValue() - 1 turns the ISO weekday into an index into the seven characters, so
            // Monday (1) takes index 0 and Sunday (7) takes index 6.
            days.add("星期" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1));
        }
        // The date tabs are found by their first text; the next 8 texts are a date and a weekday
        // for each of the 4 days.
        int first = texts(activity).indexOf(days.get(0));
        assertEquals(days, texts(activity).subList(first, first + 8));
        // Each of the four slots on the first day shows no bookings against a limit of 3.
        assertEquals(Collections.nCopies(4, "已预约0人 可预约3人"), tails(slots(activity)));
        chooseDay(activity, R.id.linear1);
        // The second tab is the coach's day off, so every slot shows only the unavailable text.
        assertEquals(Collections.nCopies(4, "不可预约"), tails(slots(activity)));

        chooseDay(activity, R.id.linear0);
        pickSlot(activity, 0);
        activity.findViewById(R.id.button_sub_commit).performClick();
        // The first commit books tomorrow's 08:00 slot; the wait lasts until the grid has reloaded
        // with the new count.
        waitUntil(() -> hud() == null && slots(activity).get(0).contains("已预约1人"));
        assertEquals("08:00-10:00 已预约1人 可预约3人", slots(activity).get(0));
        assertEquals(1, bookings(tomorrow() + " 08:00:00"));
        // Committing again without picking a slot brings up the prompt to choose a time.
        commitSays(activity, "请选择预约时间");
        pickSlot(activity, 0);
        // Booking the same slot a second time is refused, and the stub still holds a single
        // booking.
        commitSays(activity, "您在该时段已有预约");
        assertEquals(1, bookings(tomorrow() + " 08:00:00"));
    }

    private static List<String> tails(List<String> slots) {
        List<String> out = new ArrayList<>();
        for (String slot : slots) {
            // substring(12) drops the "HH:mm-HH:mm" range and its space; callers pass only slots
            // whose text runs past the range.
            out.add(slot.substring(12));
        }
        return out;
    }

    @Test
    public void onlyAFreeSlotCanBeCommitted() {
        // The limit of 1, together with the seeded booking of tomorrow's 08:00 slot by user 1 with
        // coach 1, makes that slot full.
        coachOffOnTheSecondDay().addProperty("limit", 1);
        JsonObject taken = new JsonObject();
        taken.addProperty("trainId", 2001);
        taken.addProperty("userId", 1);
        taken.addProperty("coachId", 1);
        taken.addProperty("status", "booked");
        taken.addProperty("start", tomorrow() + " 08:00:00");
        taken.addProperty("end", tomorrow() + " 10:00:00");
        taken.addProperty("groundId", 1);
        stub.state().getAsJsonArray("bookings").add(taken);
        CoachDetailActivity activity = openMyCoach();
        commitSays(activity, "请选择预约时间");
        // The full slot shows only its time range, and the next slot shows 0 booked out of 1.
        assertEquals(Arrays.asList("08:00-10:00", "10:00-12:00 已预约0人 可预约1人"), slots(activity).subList(0, 2));
        pickSlot(activity, 0);
        // Picking the full slot selects nothing, so the commit still asks for a time.
        commitSays(activity, "请选择预约时间");
        chooseDay(activity, R.id.linear1);
        // On the day off, picking a slot also selects nothing.
        pickSlot(activity, 1);
        commitSays(activity, "请选择预约时间");
        chooseDay(activity, R.id.linear0);
        pickSlot(activity, 1);
        activity.findViewById(R.id.button_sub_commit).performClick();
        // The free 10:00 slot is booked, and the full 08:00 slot keeps its single booking.
        waitUntil(() -> hud() == null && bookings(tomorrow() + " 10:00:00") == 1);
        assertEquals(1, bookings(tomorrow() + " 08:00:00"));
    }

    @Test
    public void afterABookingTheHighlightFollowsTheFirstDaysSlots() {
        // The coach is off tomorrow, so the first tab's slots are all unavailable and the booking
        // goes on the second tab.
        stub.state().getAsJsonArray("coaches").get(0).getAsJsonObject()
                .addProperty("dayOff", tomorrow().getDayOfWeek().getValue());
        CoachDetailActivity activity = openMyCoach();
        chooseDay(activity, R.id.linear1);
        pickSlot(activity, 0);
        activity.findViewById(R.id.button_sub_commit).performClick();
        // After the booking is stored, the grid is back on the first day's slots, all unavailable.
        waitUntil(() -> hud() == null && bookings(tomorrow().plusDays(1) + " 08:00:00") == 1
                && tails(slots(activity)).equals(Collections.nCopies(4, "不可预约")));
        // The highlight matches the grid: the first tab is shaded gray_04 and the second is back
        // to white.
        assertEquals(activity.getResources().getColor(R.color.gray_04), background(activity, R.id.linear0));
        assertEquals(activity.getResources().getColor(R.color.white), background(activity, R.id.linear1));
    }

    private static int background(CoachDetailActivity activity, int id) {
        // Assumes the date tab's background is a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void rulePanelOpensAndClosesAndThePhoneCalls() {
        CoachDetailActivity activity = openMyCoach();
        View rules = activity.findViewById(R.id.layout_sub_rule);
        activity.findViewById(R.id.img_but_question).performClick();
        assertEquals(View.VISIBLE, rules.getVisibility());
        // The rule text shown is the coach's orderRule from the stub state.
        assertEquals(stub.state().getAsJsonArray("coaches").get(0).getAsJsonObject().get("orderRule").getAsString(),
                ((TextView) activity.findViewById(R.id.tv_rule)).getText().toString());
        activity.findViewById(R.id.ib_close).performClick();
        assertEquals(View.GONE, rules.getVisibility());
        activity.findViewById(R.id.text_coach_phone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // Tapping the phone text starts a direct ACTION_CALL to the coach's number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912340001", call.getDataString());
    }
}
