/**
 * Character-creation screen, obtained lazily through getInstance, where the player types a name,
 * cycles through race and style choices, sees a preview of the matching body sprites, and submits
 * the result through Service.createCharacter. The selection lives in static fields (nameField,
 * raceIndex, styleIndex, selectedRow), so every instance shares it. handleInput changes those
 * fields from key states, onEvent changes them from the ids of the four buttons, and paint reads
 * them each frame to pick sprites and labels. show picks a starting race and style from the frame
 * counter before handing over to BaseScreen. tick moves the bottom buttons on wide touch screens
 * and updates the race and style buttons.
 */
public final class CreateCharScreen extends BaseScreen implements EventCallback {
    private static CreateCharScreen instance;
    private static InputField nameField;
    private static int raceIndex;
    private static int styleIndex;
    private static int selectedRow;
    /**
     * Rows are indexed by raceIndex and columns by styleIndex; the value picked is both the
     * Gui.bodyParts index of the first preview layer and the style id sent on OK, e.g. race 1,
     * style 2 gives 24
     */
    private static int[][] spriteIds = new int[][]{{11, 26, 27, 28}, {2, 23, 24, 25}};
    /**
     * Per-race Gui.bodyParts indices for the second and third preview layers, indexed by raceIndex
     * and filled in the static block at the end of the class
     */
    private static int[] secondSpriteIds;
    private static int[] thirdSpriteIds;
    private Button raceButton;
    private Button styleButton;
    /**
     * Set by the race and style button events just before selectedRow gets the same value
     */
    private int pendingFocus = 0;

    public static CreateCharScreen getInstance() {
        if (instance == null) {
            instance = new CreateCharScreen();
        }

        return instance;
    }

    /**
     * Sizes the shared Gui panel: a 128-wide screen gets a 128x120 panel at the top, any other
     * width a 170x190 panel centred horizontally with panelY = (screenHeight - 220) / 2, e.g.
     * 240x320 gives panelX 35 and panelY 50
     */
    public CreateCharScreen() {
        if (GameCanvas.screenWidth == 128) {
            Gui.setPanelSize(128, 120);
            Gui.panelX = (GameCanvas.screenWidth - 128) / 2;
            Gui.panelY = 0;
        } else {
            Gui.setPanelSize(170, 190);
            Gui.panelX = (GameCanvas.screenWidth - 170) / 2;
            Gui.panelY = (GameCanvas.screenHeight - 220) / 2;
        }

        raceIndex = 1;
        nameField = new InputField();
        nameField.title = Texts.nameLabel;
        nameField.width = 100;
        nameField.x = Gui.panelX + 45;
        // Centres the field in the panel, e.g. panelX + 85 - 50 for the 170-wide panel and a width
        // of 100
        nameField.x = Gui.panelX + Gui.panelWidth / 2 - nameField.width / 2;
        nameField.y = Gui.panelY + 62;
        // The narrower width on 128-wide screens is applied after x was computed, and paint
        // recomputes x from the current width every frame
        if (GameCanvas.screenWidth == 128) {
            nameField.width = 60;
        }
        nameField.height = 26;
        nameField.focused = true;
        nameField.setMode(0);
        raceIndex = 1;
        styleIndex = 0;
        // The ids 8000 to 8003 passed here are the cases handled in onEvent
        okButton = new Button(Texts.okLabel, this, 8000, null);
        cancelButton = new Button(Texts.backLabel, this, 8001, null);
        // Race and style buttons are centred in the panel, 100 and 140 pixels below its top
        raceButton = new Button("", this, 8002, Gui.panelX + Gui.panelWidth / 2 - BaseScreen.buttonWidth / 2, Gui.panelY + 70 + 30);
        styleButton = new Button("", this, 8003, Gui.panelX + Gui.panelWidth / 2 - BaseScreen.buttonWidth / 2, Gui.panelY + 70 + 70);
        // While the name row is selected the centre soft button is the name field's own button
        centerButton = nameField.button;
    }

    public final void show() {
        // Uses the frame counter as a cheap random seed, e.g. frameCounter 13 gives race 13 % 2 =
        // 1 and style 13 % 4 = 1
        raceIndex = GameCanvas.frameCounter % spriteIds.length;
        styleIndex = GameCanvas.frameCounter % spriteIds[0].length;
        super.show();
    }

    public final void keyPressed(int code) {
        // Every key code goes to the name field, whichever row is selected
        nameField.keyPressed(code);
    }

    public final void tick() {
        // scrollCounter wraps back to 100 once it passes three screen widths plus 100, e.g. after
        // 820 on a 240-wide screen
        if (++Gui.scrollCounter > GameCanvas.screenWidth * 3 + 100) {
            Gui.scrollCounter = 100;
        }

        // Only on touch screens at least 320 wide are OK, Back and the centre button laid out in
        // one row 26 pixels above the bottom edge
        if (GameCanvas.touchMode && GameCanvas.screenWidth >= 320) {
            if (cancelButton != null) {
                cancelButton.x = GameCanvas.screenWidth / 2 - 160;
                cancelButton.y = GameCanvas.screenHeight - 13 - 13;
            }

            if (okButton != null) {
                okButton.x = GameCanvas.screenWidth / 2 - 35;
                okButton.y = GameCanvas.screenHeight - 13 - 13;
            }

            if (centerButton != null) {
                centerButton.x = GameCanvas.screenWidth / 2 + 88;
                centerButton.y = GameCanvas.screenHeight - 13 - 13;
            }
        }

        if (styleButton != null) {
            styleButton.update();
        }

        if (raceButton != null) {
            raceButton.update();
        }

    }

    public final void handleInput() {
        // Keys 2 and 8 move the selected row up and down with wraparound, e.g. with three menu
        // rows, up from row 0 goes to row 2
        if (GameCanvas.keyStates[2] && --selectedRow < 0) {
            selectedRow = Texts.menuRows.length - 1;
        }

        if (GameCanvas.keyStates[8] && ++selectedRow >= Texts.menuRows.length) {
            selectedRow = 0;
        }

        // Row 0 makes the name field's button the centre button again and lets the field update;
        // row 1 clears it, and row 2 leaves whatever the previous row set
        if (selectedRow == 0) {
            centerButton = nameField.button;
            nameField.update();
        }

        if (selectedRow == 1) {
            // Keys 4 and 6 cycle the race through Texts.raceNames, wrapping at both ends
            if (GameCanvas.keyStates[4] && --raceIndex < 0) {
                raceIndex = Texts.raceNames.length - 1;
            }

            if (GameCanvas.keyStates[6] && ++raceIndex > Texts.raceNames.length - 1) {
                raceIndex = 0;
            }

            centerButton = null;
        }

        if (selectedRow == 2) {
            // The style range is the length of Texts.styleNames[0], so the first race's style
            // count bounds the index for every race
            if (GameCanvas.keyStates[4] && --styleIndex < 0) {
                styleIndex = Texts.styleNames[0].length - 1;
            }

            if (GameCanvas.keyStates[6] && ++styleIndex > Texts.styleNames[0].length - 1) {
                styleIndex = 0;
            }
        }

        // A tap released over the name field strip selects row 0
        if (GameCanvas.pointerReleased && GameCanvas.isReleasedIn(Gui.panelX + 5, Gui.panelY + 65, Gui.panelWidth - 5, BaseScreen.buttonHeight)) {
            selectedRow = 0;
        }

        // After the base class handles its buttons, keys and pointer are cleared so this frame's
        // input is not handled again on the next call
        super.handleInput();
        GameCanvas.resetKeys();
        GameCanvas.resetPointer();
    }

    public final void paint(ScaledGraphics g) {
        try {
            GameCanvas.paintBackground(g);

            Frames.paintPanel(Gui.panelX, Gui.panelY, Gui.panelWidth, Gui.panelHeight, g);
            // Vertical spacing between menu rows, used for the row markers and the race and style
            // labels
            int rowHeight = 40;
            if (GameCanvas.screenWidth == 128) {
                rowHeight = 20;
            }

            // Three layers are drawn around screen centre x and panelY + 50; each takes the frame
            // index from Player.frameTable[0][k][0], adds [k][1] to x, subtracts [k][2] from y and
            // adds that frame's own offsets
            PartSprite fp = Gui.bodyParts[spriteIds[raceIndex][styleIndex]];
            PartSprite fp1 = Gui.bodyParts[secondSpriteIds[raceIndex]];
            PartSprite fp2 = Gui.bodyParts[thirdSpriteIds[raceIndex]];
            int px = GameCanvas.screenWidth / 2;
            int py = Gui.panelY + 50;
            SpriteDrawer.drawFrame(g, fp.frames[Player.frameTable[0][0][0]].imageId, (px + Player.frameTable[0][0][1]) + fp.frames[Player.frameTable[0][0][0]].offsetX, (py - Player.frameTable[0][0][2]) + fp.frames[Player.frameTable[0][0][0]].offsetY, 0, 0);
            SpriteDrawer.drawFrame(g, fp1.frames[Player.frameTable[0][1][0]].imageId, (px + Player.frameTable[0][1][1]) + fp1.frames[Player.frameTable[0][1][0]].offsetX, (py - Player.frameTable[0][1][2]) + fp1.frames[Player.frameTable[0][1][0]].offsetY, 0, 0);
            SpriteDrawer.drawFrame(g, fp2.frames[Player.frameTable[0][2][0]].imageId, (px + Player.frameTable[0][2][1]) + fp2.frames[Player.frameTable[0][2][0]].offsetX, (py - Player.frameTable[0][2][2]) + fp2.frames[Player.frameTable[0][2][0]].offsetY, 0, 0);
            int j;
            // In keypad mode frame 989 is drawn on both sides of the selected row, shifted one
            // pixel when frameCounter % 7 is 4, 5 or 6, and rows after the first are raised 5
            // pixels
            if (!GameCanvas.touchMode) {
                for (j = 0; j < Texts.menuRows.length; ++j) {
                    if (selectedRow == j) {
                        int arrowOffset = 0;
                        if (j > 0) {
                            arrowOffset = -5;
                        }

                        SpriteDrawer.drawFrame(g, 989, Gui.panelX + 10 + (GameCanvas.frameCounter % 7 > 3 ? 1 : 0), Gui.panelY + 76 + j * rowHeight + arrowOffset, 2, Anchor.center);
                        SpriteDrawer.drawFrame(g, 989, Gui.panelX + Gui.panelWidth - 15 - (GameCanvas.frameCounter % 7 > 3 ? 1 : 0), Gui.panelY + 76 + j * rowHeight + arrowOffset, 0, Anchor.center);
                    }
                }
            }

            // Touch mode shows the current race and style as button labels; keypad mode draws
            // plain boxes, fills the selected one with the highlight colour and writes the names
            // at panelX + 85
            if (GameCanvas.touchMode) {
                raceButton.label = Texts.raceNames[raceIndex];
                raceButton.paint(g);
                styleButton.label = Texts.styleNames[raceIndex][styleIndex];
                styleButton.paint(g);
            } else {
                Frames.paintBox(raceButton.x, raceButton.y, raceButton.width, raceButton.height, g);
                if (selectedRow == 1) {
                    g.setColor(Frames.highlightColor);
                    g.fillRect(raceButton.x, raceButton.y, raceButton.width, raceButton.height);
                    Frames.paintBox(raceButton.x, raceButton.y, raceButton.width, raceButton.height, g);
                }

                Frames.paintBox(styleButton.x, styleButton.y, styleButton.width, styleButton.height, g);
                if (selectedRow == 2) {
                    g.setColor(Frames.highlightColor);
                    g.fillRect(styleButton.x, styleButton.y, styleButton.width, styleButton.height);
                    Frames.paintBox(styleButton.x, styleButton.y, styleButton.width, styleButton.height, g);
                }

                Fonts.normal.drawString(g, Texts.raceNames[raceIndex], Gui.panelX + 85, Gui.panelY + 66 + rowHeight, 2);
                Fonts.normal.drawString(g, Texts.styleNames[raceIndex][styleIndex], Gui.panelX + 85, Gui.panelY + 66 + (rowHeight << 1), 2);
            }

            // Position is recomputed every frame so a changed width or panel position is picked up
            nameField.x = Gui.panelX + Gui.panelWidth / 2 - nameField.width / 2;
            nameField.y = Gui.panelY + 62;
            nameField.label = Texts.nameLabel;
            nameField.paint(g);
            super.paint(g);
            g.setColor(0);
        } catch (Exception ex) {
            System.out.println("CreateCharScr.paint(): 0");
            ex.printStackTrace();
        }


    }

    public final void onEvent(int id, Object data) {
        switch (id) {
            case 8000:
                // Sends the name, the race index and the spriteIds entry for the chosen race and
                // style, not the raw style index
                Service.getInstance().createCharacter(nameField.getText(), raceIndex, spriteIds[raceIndex][styleIndex]);
                return;
            case 8001:
                // Back returns to the home screen when the character list asks for that, otherwise
                // to the character list
                if (CharListScreen.getInstance().returnHome) {
                    GameCanvas.homeScreen.show();
                } else {
                    CharListScreen.getInstance().show();
                }

                return;
            case 8002:
                // A tap on the race button selects row 1 and steps the race back by one, wrapping
                // to the last race name
                pendingFocus = 1;
                selectedRow = 1;
                if (pendingFocus == selectedRow && --raceIndex < 0) {
                    raceIndex = Texts.raceNames.length - 1;
                }
                break;
            case 8003:
                // A tap on the style button selects row 2 and steps the style forward by one,
                // wrapping to 0 past the last entry of Texts.styleNames[0]
                pendingFocus = 2;
                selectedRow = 2;
                if (pendingFocus == selectedRow && ++styleIndex > Texts.styleNames[0].length - 1) {
                    styleIndex = 0;
                }
        }

    }

    static {
        secondSpriteIds = new int[]{9, 0};
        thirdSpriteIds = new int[]{10, 1};
    }
}
