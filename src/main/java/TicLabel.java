/**
 * Holds a float value together with its text label, both public fields.
 */
public class TicLabel {

   public float value;
   public String label;

   public TicLabel(float value, String label) {
      this.value = value;
      this.label = label;
   }
}
