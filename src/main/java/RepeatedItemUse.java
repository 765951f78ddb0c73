final class RepeatedItemUse implements Runnable {

    private final InventoryItem item;

    RepeatedItemUse(InventoryItem item) {

      this.item = item;

    }

    public final void run() {

      GameScreen.autoUseRunning = true;

      try {

        // Stops early once the bag has no empty slot or the game screen is left; 20 ms between
        // uses.
        for (int i = 0; i < item.quantity && Player.countEmptySlots() > 0 && (GameCanvas.currentScreen instanceof GameScreen); i++) {

          Service.getInstance().useItem(item.itemId);
          Thread.sleep(20L);

        }

      } catch (InterruptedException ie) {  }

      // Also reached after an interrupt, so the running flag is cleared then too.
      GameScreen.autoUseRunning = false;

    }

}
