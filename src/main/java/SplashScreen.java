public final class SplashScreen extends BaseScreen {

  
  public static int tickCount = 0;

  public final void tick() {
    
   // Post-increment means the switch happens on the seventh update, when the count was 6.
   if (tickCount++ > 5) {

      // a stored language means the selection screen can be skipped
      if (Settings.readInt("indLanguage") >= 0) {

        GameCanvas.clearScreen();
        GameCanvas.homeScreen.show();

      } else {

        GameCanvas.clearScreen();
        GameCanvas.languageScreen.show();
      
      }
      return;

    }

  }

}
