/*
 * Drives the delete-list screen end to end through real windows. Each test disposes every open
 * window, starts the program with mainMenuFrame.main, clicks Delete List, then reads or clicks
 * buttons found by their text. Files are set up and checked through Global against the Dropbox
 * server the SDK reaches. Each test uses its own user folder (shows, asks, cancels), so none sees
 * another's files. Swing work goes through the event thread, and waitFor polls for windows that
 * appear later.
 */
package obnorix;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session.AccessType;
import com.dropbox.client2.session.WebAuthSession;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.*;

/** Runs against the Dropbox stand-in (stubs/run.sh), with windows on a display (xvfb-run). */
public class DeleteListTest {
    private static final DropboxAPI<WebAuthSession> api = new DropboxAPI<WebAuthSession>(new WebAuthSession(
            new AppKeyPair("key", "secret"), AccessType.APP_FOLDER, new AccessTokenPair("token", "secret")));
    /**
     * Two tab-separated records whose first field is the stored name; the screen must show it with
     * underscores as spaces (Milk_Run as "Milk Run").
     */
    private static final String LISTS = "Milk_Run\t3\t2026-12-01\nParty_Food\t5\t2026-12-02\n";

    @Test
    public void deleteListShowsOneButtonPerRecordInOrder() throws Exception {
        Global.putFileOverwrite(api, "/shows/lists.txt", LISTS);
        assertEquals(Arrays.asList("Milk Run", "Party Food", "Cancel"), buttons(openDeleteList("shows")));
        // The user "nobody" has no lists.txt, so reading it yields empty text and only Cancel is
        // expected.
        assertEquals(Arrays.asList("Cancel"), buttons(openDeleteList("nobody")));
    }

    @Test
    public void deletingAListAsksFirst() throws Exception {
        // Each list file holds "eggs", so a deletion shows up as getFile returning "".
        for (String file : new String[] {"Milk_Run", "Party_Food"}) Global.putFileOverwrite(api, "/asks/" + file + ".txt", "eggs");
        Global.putFileOverwrite(api, "/asks/lists.txt", LISTS);
        Window frame = openDeleteList("asks");

        // Answering No must leave lists.txt, the list file and the window all unchanged.
        answer(frame, "Milk Run", "No");
        assertEquals(LISTS, Global.getFile(api, "/asks/lists.txt"));
        assertEquals("eggs", Global.getFile(api, "/asks/Milk_Run.txt"));
        assertTrue(frame.isShowing());

        answer(frame, "Milk Run", "Yes");
        waitFor(() -> !frame.isDisplayable() && showing(mainMenuFrame.class) != null);
        assertEquals("", Global.getFile(api, "/asks/Milk_Run.txt"));
        assertEquals("eggs", Global.getFile(api, "/asks/Party_Food.txt"));
        // Yes removes only the chosen list's file and its line in lists.txt, keeping the other
        // record byte for byte.
        assertEquals("Party_Food\t5\t2026-12-02\n", Global.getFile(api, "/asks/lists.txt"));
    }

    @Test
    public void cancelGoesBackToTheMainMenu() throws Exception {
        Window frame = openDeleteList("cancels");
        click(frame, "Cancel");
        waitFor(() -> !frame.isDisplayable() && showing(mainMenuFrame.class) != null);
    }

    /** Closes what earlier calls opened, starts the program as a user does and presses Delete List. */
    private Window openDeleteList(String user) throws Exception {
        // Disposes windows left by earlier tests, so that showing() finds only this run's frames.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        mainMenuFrame.main(new String[] {user, "key", "secret", "token", "secret"});
        waitFor(() -> showing(mainMenuFrame.class) != null);
        click(showing(mainMenuFrame.class), "Delete List");
        return showing(deleteListFrame.class);
    }

    /** Clicks a list button, presses the answer in the confirm dialog it opens and waits for the click's work. */
    private void answer(Window frame, String list, String answer) throws Exception {
        // A modal dialog's doClick returns only once the dialog closes, so the click is queued
        // with invokeLater rather than waited for.
        SwingUtilities.invokeLater(() -> find(frame, list).doClick());
        waitFor(() -> showing(JDialog.class) != null);
        click(showing(JDialog.class), answer);
        // Events run in order, so this empty task returns only after the handler's work following
        // the answer has finished.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static void click(Window window, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> find(window, text).doClick());
    }

    private static Window showing(Class<?> type) {
        return Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).findFirst().orElse(null);
    }

    /**
     * Depth-first search for the first button whose text equals exactly, or null.
     */
    private static AbstractButton find(Container container, String text) {
        for (Component c : container.getComponents()) {
            AbstractButton found = c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
                    ? (AbstractButton) c : c instanceof Container ? find((Container) c, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> buttons(Container container) {
        List<String> texts = new ArrayList<String>();
        for (Component c : container.getComponents()) {
            // Skips the scroll bars' arrow buttons, which have no text.
            if (c instanceof AbstractButton && !((AbstractButton) c).getText().isEmpty()) texts.add(((AbstractButton) c).getText());
            else if (c instanceof Container) texts.addAll(buttons((Container) c));
        }
        return texts;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls up to 100 times at 100 ms (about 10 s), then checks once more so that a timeout
        // fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }
}
