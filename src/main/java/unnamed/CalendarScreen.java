package unnamed;

/**
 * The calendar screen (CricketApp.getCalendarScreen); nothing in this build shows it or reads its
 * members.
 */
public class CalendarScreen {
}
