final class MarkedItemSender implements Runnable {

    /**
     * Sends one of each bag item AutoPlay.matches accepts; any exception ends the scan and is only
     * printed.
     */
    public final void run() {

      try {

        Player user = Player.getInstance();

        for (int i = 0; i < user.bag.length; i++) {

          InventoryItem item;

          if (AutoPlay.matches(item = user.bag[i])) {

            Service.getInstance().sendItem(item.itemId, 1);

          }

        }

        return;

      } catch (Exception e) {

        e.printStackTrace();

      }

    }

}
