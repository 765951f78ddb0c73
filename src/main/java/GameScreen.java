// The map round the own character; the left soft key opens the add-on menu, the right one the bag.
public final class GameScreen extends BaseScreen implements EventCallback {

    public static boolean autoUseRunning;
    public static int cameraX;
    public static int cameraY;
    public static int viewWidth;
    public static int viewHeight;
    public static ObjectVector players = new ObjectVector();
    public static ObjectVector mapPoints = new ObjectVector();
    public static ObjectVector drops = new ObjectVector();
    public static final int BAG_COLUMNS = 10;

    private static GameScreen instance;
    private boolean bagOpen;
    private int cursor;
    private Button useButton = new Button("", this, 3, null);

    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    private GameScreen() {
        okButton = new Button(Texts.menuLabel, this, 1, null);
        cancelButton = new Button(Texts.bagLabel, this, 2, null);
    }

    public void onEvent(int id, Object data) {
        if (id == 1) {
            AutoPlay.instance.openMenu();
        } else if (id == 2) {
            bagOpen = !bagOpen;
            useButton.label = Texts.okLabel;
            centerButton = bagOpen ? useButton : null;
            show();
        } else if (selectedItem() != null && !autoUseRunning) {
            new Thread(new RepeatedItemUse(selectedItem())).start();
        }
    }

    private InventoryItem selectedItem() {
        InventoryItem[] bag = Player.getInstance().bag;
        return cursor < bag.length ? bag[cursor] : null;
    }

    public void tick() {
        Player player = Player.getInstance();
        viewWidth = GameCanvas.screenWidth;
        viewHeight = GameCanvas.screenHeight - 40;
        cameraX = player.posX - viewWidth / 2;
        cameraY = player.posY - viewHeight / 2;
        MapPoint.owner = player;
        for (int i = GameObject.objects.size() - 1; i >= 0; i--) {
            ((GameObject) GameObject.objects.elementAt(i)).update();
        }
        player.effects.updateAll((byte) 0, player.state);
        for (int i = drops.size() - 1; i >= 0; i--) {
            moveDrop((MovingSprite) drops.elementAt(i), player);
        }
    }

    // Falls to the ground, rests a second, then flies to the player in four steps and goes.
    private static void moveDrop(MovingSprite drop, Player player) {
        if (drop.state == 0) {
            drop.x += drop.velocityX;
            drop.y += drop.velocityY;
            if (drop.y >= drop.originY) {
                drop.y = drop.originY;
                drop.state = 1;
                drop.visible = true;
                drop.startTime = System.currentTimeMillis();
            }
        } else if (drop.state == 1) {
            if (System.currentTimeMillis() - drop.startTime > 1000L) {
                drop.originX = drop.x;
                drop.originY = drop.y;
                drop.setDestination(player.posX, player.posY);
            }
        } else {
            drop.originX += drop.velocityX;
            drop.originY += drop.velocityY;
            if (++drop.state > 5) {
                drops.removeElement(drop);
            }
        }
    }

    public void handleInput() {
        if (bagOpen) {
            if (GameCanvas.keyStates[4]) {
                cursor--;
            }
            if (GameCanvas.keyStates[6]) {
                cursor++;
            }
            if (GameCanvas.keyStates[2]) {
                cursor -= BAG_COLUMNS;
            }
            if (GameCanvas.keyStates[8]) {
                cursor += BAG_COLUMNS;
            }
            if (GameCanvas.pointerReleased && GameCanvas.pointerY < bagRows() * 24 + 3) {
                cursor = (GameCanvas.pointerY - 3) / 24 * BAG_COLUMNS + GameCanvas.pointerX / 24;
            }
            cursor = Math.max(0, Math.min(cursor, Player.getInstance().bag.length - 1));
        }
        super.handleInput();
    }

    // # marks or unmarks the item under the cursor.
    public void keyPressed(int code) {
        if (bagOpen && code == '#' && selectedItem() != null) {
            AutoPlay.toggleMark(selectedItem());
        }
    }

    private static int bagRows() {
        return (Player.getInstance().bag.length + BAG_COLUMNS - 1) / BAG_COLUMNS;
    }

    public void paint(ScaledGraphics g) {
        Player player = Player.getInstance();
        g.translate(-cameraX, -cameraY);
        g.setColor(0x203820);
        g.fillRect(cameraX, cameraY, viewWidth, viewHeight);
        for (int i = 0; i < mapPoints.size(); i++) {
            MapPoint point = (MapPoint) mapPoints.elementAt(i);
            if (point.isInView()) {
                g.setColor(0xe0c040);
                g.drawRect(point.x - 6, point.y - 6, 12, 12);
            }
        }
        for (int i = 0; i < GameData.monsters.size(); i++) {
            Monster monster = (Monster) GameData.monsters.elementAt(i);
            if (monster.status > 1 && monster.hp > 0) {
                g.setColor(monster.tier == 0 ? 0xc05040 : 0x9040c0);
                g.fillRect(monster.x - 8, monster.y - 16, 16, 16);
                g.setColor(0xff2020);
                g.fillRect(monster.x - 8, monster.y - 20, monster.maxHp > 0 ? 16 * monster.hp / monster.maxHp : 0, 2);
            }
        }
        for (int i = 0; i < players.size(); i++) {
            Player character = ((PlayerInfo) players.elementAt(i)).character;
            g.setColor(character.state == 14 ? 0x808080 : character == player ? 0x40e080 : 0x4080ff);
            g.fillRect(character.posX - 6, character.posY - character.cellHeight, 12, character.cellHeight);
            Fonts.normal.drawString(g, character.name, character.posX, character.posY - character.cellHeight - 16, 2);
        }
        player.effects.renderAll(g, player.posX, player.posY);
        for (int i = GameObject.objects.size() - 1; i >= 0; i--) {
            ((GameObject) GameObject.objects.elementAt(i)).render(g);
        }
        for (int i = 0; i < drops.size(); i++) {
            MovingSprite drop = (MovingSprite) drops.elementAt(i);
            if (drop.sprite != null) {
                drop.sprite.drawFrame(0, drop.state < 2 ? drop.x : drop.originX, drop.state < 2 ? drop.y : drop.originY, 0, 33, g);
            }
        }
        player.effects.renderTop(g, player.posX, player.posY);
        g.translate(cameraX, cameraY);
        Fonts.normal.drawString(g, MapInfo.mapId + "  " + Texts.hpLabel + " " + player.hp + "/" + player.maxHp + "  " + Texts.questLabel + " " + player.questCount, 4, 2, 0);
        if (bagOpen) {
            paintBag(g, player);
        }
        super.paint(g);
    }

    private void paintBag(ScaledGraphics g, Player player) {
        int rows = bagRows();
        Frames.paintPanel(0, 0, GameCanvas.screenWidth, rows * 24 + 80, g);
        for (int i = 0; i < player.bag.length; i++) {
            InventoryItem item = player.bag[i];
            if (item != null) {
                SlotIcon icon = new SlotIcon(i % BAG_COLUMNS, i / BAG_COLUMNS);
                icon.imageId = item.icon;
                Loader.load(item.icon);
                icon.draw(g);
                if (AutoPlay.matches(item)) {
                    Fonts.normal.drawString(g, "#", i % BAG_COLUMNS * 24 + 22, i / BAG_COLUMNS * 24 + 3, 1);
                }
            }
        }
        g.setColor(0xffff00);
        g.drawRect(cursor % BAG_COLUMNS * 24, cursor / BAG_COLUMNS * 24 + 3, 23, 23);
        InventoryItem item = selectedItem();
        for (int i = 0; item != null && i < item.options.length; i++) {
            Fonts.normal.drawString(g, item.options[i].getText(), 6, rows * 24 + 8 + i * 16, 0);
        }
        if (item != null) {
            Fonts.normal.drawString(g, "x" + item.quantity, GameCanvas.screenWidth - 6, rows * 24 + 8, 1);
        }
    }
}
