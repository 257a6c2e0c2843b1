package unnamed;

/**
 * The chat screen (CricketApp.getChatScreen); nothing in this build shows it or reads its members.
 */
public class ChatScreen {
}
