/*
 * Opens the main menu window for one user's Dropbox session and passes that user and API on to the
 * delete-list screen when its one button is pressed. main builds the session from five
 * command-line arguments and creates the frame on the event thread. The constructor keeps both
 * values in fields, because the button handler reads them later. It then lays out the title label
 * and button and shows the window centred on the screen. Closing the window exits the program,
 * while the button only disposes it after creating deleteListFrame.
 */
package obnorix;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session.AccessType;
import com.dropbox.client2.session.WebAuthSession;

import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;

public class mainMenuFrame extends javax.swing.JFrame {
    private DropboxAPI<WebAuthSession> mDBApi;
    private String user;

    public mainMenuFrame(String user, DropboxAPI<WebAuthSession> mDBApi) {
        super("iBuy - Main Menu");
        this.user = user;
        this.mDBApi = mDBApi;
        initComponents();
        // Shown only after initComponents has set the content pane and bounds, so the window first
        // appears centred at 345x289.
        setVisible(true);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        mainMenuPanel = new javax.swing.JPanel();
        mainMenuLabel = new javax.swing.JLabel();
        deleteListButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setName("Form"); // NOI18N

        // Colours, fonts and texts are looked up in this class's ResourceMap under the
        // component-name prefixes used below, so the button text the tests click ("Delete List")
        // comes from there, not from this code.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance().getContext().getResourceMap(mainMenuFrame.class);
        mainMenuPanel.setBackground(resourceMap.getColor("mainMenuPanel.background")); // NOI18N
        mainMenuPanel.setName("mainMenuPanel"); // NOI18N

        mainMenuLabel.setFont(resourceMap.getFont("mainMenuLabel.font")); // NOI18N
        mainMenuLabel.setForeground(resourceMap.getColor("mainMenuLabel.foreground")); // NOI18N
        mainMenuLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        mainMenuLabel.setText(resourceMap.getString("mainMenuLabel.text")); // NOI18N
        mainMenuLabel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        mainMenuLabel.setName("mainMenuLabel"); // NOI18N

        deleteListButton.setBackground(resourceMap.getColor("deleteListButton.background")); // NOI18N
        deleteListButton.setFont(resourceMap.getFont("deleteListButton.font")); // NOI18N
        deleteListButton.setForeground(resourceMap.getColor("deleteListButton.foreground")); // NOI18N
        deleteListButton.setText(resourceMap.getString("deleteListButton.text")); // NOI18N
        deleteListButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        deleteListButton.setName("deleteListButton"); // NOI18N
        deleteListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteListButtonActionPerformed(evt);
            }
        });

        GroupLayout mainMenuPanelLayout = new GroupLayout(mainMenuPanel);
        mainMenuPanel.setLayout(mainMenuPanelLayout);
        // The label stretches from its preferred 309 up to any width with the panel, while the
        // button keeps its preferred 193, and both are centred.
        mainMenuPanelLayout.setHorizontalGroup(
            mainMenuPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(mainMenuLabel, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE)
            .addComponent(deleteListButton, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE)
        );
        // From the top: a container gap, the 46-high label, a fixed 40 gap, the 50-high button,
        // then a trailing gap that can grow and takes all extra height, so both stay at the top.
        mainMenuPanelLayout.setVerticalGroup(
            mainMenuPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(mainMenuLabel, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
            .addGap(40, 40, 40)
            .addComponent(deleteListButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        setContentPane(mainMenuPanel);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Integer centring, e.g. a 1920x1080 screen gives x = (1920-345)/2 = 787 and y =
        // (1080-289)/2 = 395.
        setBounds((screenSize.width-345)/2, (screenSize.height-289)/2, 345, 289);
    }

    private void deleteListButtonActionPerformed(ActionEvent evt) {
        new deleteListFrame(user, mDBApi);
        // dispose does not trigger EXIT_ON_CLOSE, which acts only on a close request, so the
        // program keeps running with the new frame.
        this.dispose();
    }

    /** Arguments: user name, app key, app secret, access token key, access token secret. */
    public static void main(String[] args) {
        // args[0] is the user, args[1..2] the app key pair and args[3..4] the access token pair,
        // with app-folder access. main returns at once and the frame is built later on the event
        // thread, which is why the tests poll for it.
        java.awt.EventQueue.invokeLater(() -> new mainMenuFrame(args[0], new DropboxAPI<WebAuthSession>(
                new WebAuthSession(new AppKeyPair(args[1], args[2]), AccessType.APP_FOLDER, new AccessTokenPair(args[3], args[4])))));
    }

    // Variables Declaration
    private javax.swing.JButton deleteListButton;
    private javax.swing.JLabel mainMenuLabel;
    private javax.swing.JPanel mainMenuPanel;
    // End of variables declaration
}
