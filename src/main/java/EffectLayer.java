public class EffectLayer {

  public ObjectVector effects;

  public final void renderAll(ScaledGraphics graphics, int offsetX, int offsetY) {

    // Null entries are skipped; the same holds in renderTop and updateAll.
    for (int i = 0; i < effects.size(); i++) {

      Effect effect;

      if ((effect = (Effect) effects.elementAt(i)) != null) {

        effect.draw(graphics, offsetX, offsetY);

      }

    }

  }

  public final void renderTop(ScaledGraphics graphics, int offsetX, int offsetY) {

    for (int i = 0; i < effects.size(); i++) {

      Effect effect;

      if ((effect = (Effect) effects.elementAt(i)) != null) {

        effect.drawTop(graphics, offsetX, offsetY);

      }

    }

  }

  /**
   * Updates each effect and drops finished ones; group 0 index 14 and group 1 index 0 then clear
   * the whole layer.
   */
  public final void updateAll(byte group, int index) {

    for (int i = 0; i < effects.size(); i++) {

      Effect effect;

      if ((effect = (Effect) effects.elementAt(i)) != null) {

        effect.update();

        if (effect.finished) {

          effects.removeElement(effect);
          i--;

        }

      }

    }

    if (group == 0 && index == 14) {

      effects.removeAllElements();

    }

    if (group == 1 && index == 0) {

      effects.removeAllElements();

    }

  }

  public EffectLayer() {

    effects = new ObjectVector();

  }

}
