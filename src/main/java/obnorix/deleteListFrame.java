/*
 * Shows a window with one button per list recorded in the user's Dropbox file /<user>/lists.txt,
 * and deletes the list whose button is clicked. The constructor stores the user and API handle in
 * static fields and builds the fixed widgets in initComponents. getButtonList then reads lists.txt
 * and fills listPanel with buttons whose clicks go to this frame's actionPerformed. Confirming a
 * deletion removes the list's own .txt file, rewrites lists.txt without its record and opens a new
 * mainMenuFrame, while Cancel returns to the main menu without changes.
 */
package obnorix;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.session.WebAuthSession;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

public class deleteListFrame extends javax.swing.JFrame implements ActionListener{
    /**
     * Static, so every instance shares one API handle and one user name, and each constructor call
     * overwrites both.
     */
    private static DropboxAPI<WebAuthSession> mDBApi;
    /**
     * Holds the list buttons in the order their records appear in lists.txt; actionPerformed finds
     * the clicked one by reference comparison against this list.
     */
    private LinkedList<JButton> list = new LinkedList();
    private static String user;
    
    public deleteListFrame(String user, DropboxAPI<WebAuthSession> mDBApi) {
        super("iBuy - Delete List");
        this.user = user;
        this.mDBApi = mDBApi;
        // initComponents must run before getButtonList, because getButtonList adds buttons to
        // listPanel, which initComponents creates.
        initComponents();
        
        getButtonList();
        setVisible(true);
    }
    
    private void getButtonList(){
        // Cleared so that list holds only the buttons made from this read of lists.txt.
        list.clear();
        // lists.txt is split on whitespace and read as records of three tokens: the first is the
        // stored list name, turned into button text by Global.readFileName, and the other two are
        // skipped. A token count that is not a multiple of three makes nextToken throw
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(Global.getFile(mDBApi, "/" + user + "/lists.txt"));
        while (st.hasMoreTokens()){
            JButton listButton = new JButton(Global.readFileName(st.nextToken()));
            listButton.setBackground(new Color(102, 102, 102));
            listButton.setFont(new Font("Tahoma", Font.BOLD, 18));
            listButton.setForeground(new Color(255, 255, 255));
            listButton.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED),
                    null));
            
            st.nextToken();
            st.nextToken();
            listButton.addActionListener(this);
            list.add(listButton);
        }
        
        // Replaces the GroupLayout set in initComponents with a single column of one row per
        // button; with no records this is GridLayout(0, 1), which Swing accepts because the column
        // count is nonzero.
        listPanel.setLayout(new GridLayout(list.size(), 1));
        for (int i=0; i < list.size(); i++) listPanel.add(list.get(i));
        listScrollPane.doLayout();
        setVisible(true);
    }
    @SuppressWarnings("unchecked")
    private void initComponents() {

        deleteListPanel = new javax.swing.JPanel();
        deleteListLabel = new javax.swing.JLabel();
        cancelListButton = new javax.swing.JButton();
        listScrollPane = new javax.swing.JScrollPane();
        listPanel = new javax.swing.JPanel();

        // Closing this window with the title-bar control ends the whole program, unlike the cancel
        // button, which returns to the main menu.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setAlwaysOnTop(true);
        setName("Form"); // NOI18N

        // The colours, fonts and texts below are looked up by key in the Swing Application
        // Framework resource map for this class.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance().getContext().getResourceMap(deleteListFrame.class);
        deleteListPanel.setBackground(resourceMap.getColor("deleteListPanel.background")); // NOI18N
        deleteListPanel.setName("deleteListPanel"); // NOI18N

        deleteListLabel.setFont(resourceMap.getFont("deleteListLabel.font")); // NOI18N
        deleteListLabel.setForeground(resourceMap.getColor("deleteListLabel.foreground")); // NOI18N
        deleteListLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        deleteListLabel.setText(resourceMap.getString("deleteListLabel.text")); // NOI18N
        deleteListLabel.setToolTipText(resourceMap.getString("deleteListLabel.toolTipText")); // NOI18N
        deleteListLabel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        deleteListLabel.setName("deleteListLabel"); // NOI18N

        cancelListButton.setBackground(resourceMap.getColor("cancelListButton.background")); // NOI18N
        cancelListButton.setFont(resourceMap.getFont("cancelListButton.font")); // NOI18N
        cancelListButton.setForeground(resourceMap.getColor("cancelListButton.foreground")); // NOI18N
        cancelListButton.setText(resourceMap.getString("cancelListButton.text")); // NOI18N
        cancelListButton.setActionCommand(resourceMap.getString("cancelListButton.actionCommand")); // NOI18N
        cancelListButton.setBorder(javax.swing.BorderFactory.createCompoundBorder(
                javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED),
                null));
        cancelListButton.setName("cancelListButton"); // NOI18N
        cancelListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelListButtonActionPerformed(evt);
            }
        });

        listScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        listScrollPane.setToolTipText(resourceMap.getString("listScrollPane.toolTipText")); // NOI18N
        listScrollPane.setName("listScrollPane"); // NOI18N

        listPanel.setBackground(resourceMap.getColor("listPanel.background")); // NOI18N
        listPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED, resourceMap.getColor("listPanel.border.highlightOuterColor"), resourceMap.getColor("listPanel.border.highlightInnerColor"), resourceMap.getColor("listPanel.border.shadowOuterColor"), resourceMap.getColor("listPanel.border.shadowInnerColor"))); // NOI18N
        listPanel.setToolTipText(resourceMap.getString("listPanel.toolTipText")); // NOI18N
        listPanel.setName("listPanel"); // NOI18N

        GroupLayout listPanelLayout = new GroupLayout(listPanel);
        listPanel.setLayout(listPanelLayout);
        // The empty gaps give listPanel a preferred size of 187 by 101 pixels until getButtonList
        // swaps in its GridLayout.
        listPanelLayout.setHorizontalGroup(
            listPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 187, Short.MAX_VALUE)
        );
        listPanelLayout.setVerticalGroup(
            listPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 101, Short.MAX_VALUE)
        );

        listScrollPane.setViewportView(listPanel);

        GroupLayout deleteListPanelLayout = new GroupLayout(deleteListPanel);
        deleteListPanel.setLayout(deleteListPanelLayout);
        // Horizontally, the label spans the panel, the scroll pane sits 70 pixels in at 193 wide,
        // and the cancel button is 141 wide with a 93-pixel right gap; vertically they stack at
        // 46, 107 and 50 pixels high.
        deleteListPanelLayout.setHorizontalGroup(
            deleteListPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(deleteListPanelLayout.createSequentialGroup()
                .addGroup(deleteListPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(deleteListPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(deleteListLabel, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE))
                    .addGroup(deleteListPanelLayout.createSequentialGroup()
                        .addGap(70, 70, 70)
                        .addComponent(listScrollPane, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, deleteListPanelLayout.createSequentialGroup()
                .addContainerGap(95, Short.MAX_VALUE)
                .addComponent(cancelListButton, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                .addGap(93, 93, 93))
        );
        deleteListPanelLayout.setVerticalGroup(
            deleteListPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(deleteListPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(deleteListLabel, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(listScrollPane, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cancelListButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addGap(81, 81, 81))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(deleteListPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(deleteListPanel, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
        );

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 345 by 289 window on screen; on a 1920 by 1080 screen, integer division
        // gives x = 1575 / 2 = 787 and y = 791 / 2 = 395.
        setBounds((screenSize.width-345)/2, (screenSize.height-289)/2, 345, 289);
    }                   

    private void cancelListButtonActionPerformed(ActionEvent evt) {                                                 
        if (evt.getSource()==cancelListButton) {
            // A new main menu is opened before this frame is hidden and disposed, so a window of
            // the program stays on screen.
            new mainMenuFrame(user, mDBApi);
            this.setVisible(false);
            this.dispose();
        }
    }                   
    
    public void actionPerformed(ActionEvent e) {
        // The clicked button is found by scanning list, so its index i ties the event to the
        // button text that names the list.
        for (int i=0; i < list.size(); i++) {
            if (e.getSource() == list.get(i)) {
                int select = JOptionPane.showConfirmDialog(this,
                        "Are you sure you want to delete \"" + list.get(i).getText() + "\" ?",
                        "Confirm Delete", JOptionPane.YES_NO_OPTION);
                if (select == JOptionPane.YES_OPTION) {         
                    // Global.toFileName turns the button text back into the stored name, and the
                    // list's own file is that name plus .txt under the user's folder.
                    Global.delete(mDBApi, "/" + user + "/" + Global.toFileName(list.get(i).getText()) + ".txt");
                    StringTokenizer st = new StringTokenizer(Global.getFile(mDBApi, "/" + user + "/lists.txt"));
                    String newList = "";
                    while (st.hasMoreTokens()){
                        String token = st.nextToken();
                        // A record is dropped when its first token equals the stored name; every
                        // matching record goes, so two records with the same name are both
                        // removed. Kept records are rewritten as three tab-separated tokens ending
                        // in a newline, and because the tokenizer splits on any whitespace, the
                        // original separators do not matter.
                        if (!token.equals(Global.toFileName(list.get(i).getText()))) 
                            newList += token + "\t" + st.nextToken() + "\t" + st.nextToken() + "\n";
                        else {st.nextToken(); st.nextToken();}
                    }
                    // The rebuilt text replaces lists.txt whole; if the deleted list was the only
                    // record, an empty string is written.
                    Global.putFileOverwrite(mDBApi, "/" + user + "/lists.txt", newList);
                    new mainMenuFrame(user, mDBApi);
                    // getButtonList refills list with new button objects, so in the remaining loop
                    // iterations none of them equals the event source and no second dialog
                    // appears.
                    getButtonList();
                    this.setVisible(false);
                    this.dispose();
                }
            }
        }
    }
    // Variables Declaration
    private javax.swing.JButton cancelListButton;
    private javax.swing.JLabel deleteListLabel;
    private javax.swing.JPanel deleteListPanel;
    private javax.swing.JPanel listPanel;
    private javax.swing.JScrollPane listScrollPane;
    // End of variables declaration
    
}
