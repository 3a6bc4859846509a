package svg.render;

import android.graphics.Matrix;

import java.util.HashSet;
import java.util.Set;

/**
 * Base for elements that carry an id, a transform and four optional requirement sets: features,
 * extensions, languages and fonts. Each setter stores the given set itself rather than a copy, and
 * each getter returns that same set. Every set and the id stay null until set, so callers must
 * treat null as "no requirement given" before iterating. The constructor sets these to null
 * explicitly, matching Java's defaults for fields, so a subclass constructor that runs after it
 * can still assign them.
 */
public abstract class StyledElement extends SvgBase implements Transformable, SvgConditional {
   public Matrix transform;
   public HashSet requiredFeatures;
   public String id;
   public HashSet requiredExtensions;
   public HashSet requiredLanguages;
   public HashSet requiredFonts;

   
   public StyledElement() {
      this.requiredFeatures = null;
      this.id = null;
      this.requiredExtensions = null;
      this.requiredLanguages = null;
      this.requiredFonts = null;
   }

   @Override
   public final void setRequiredFeatures(HashSet features) {
      this.requiredFeatures = features;
   }

   @Override
   public final Set getRequiredFeatures() {
      return this.requiredFeatures;
   }

   @Override
   public final void setRequiredExtensions(HashSet extensions) {
      this.requiredExtensions = extensions;
   }

   @Override
   public final Set getRequiredExtensions() {
      return this.requiredExtensions;
   }

   @Override
   public final void setRequiredLanguages(HashSet languages) {
      this.requiredLanguages = languages;
   }

   @Override
   public final Set getRequiredLanguages() {
      return this.requiredLanguages;
   }

   @Override
   public final void setRequiredFonts(HashSet fonts) {
      this.requiredFonts = fonts;
   }

   @Override
   public final Set getRequiredFonts() {
      return this.requiredFonts;
   }

   @Override
   public final void setId(String id) {
      this.id = id;
   }

   @Override
   public final String getId() {
      return this.id;
   }

   @Override
   public final void setTransform(Matrix transform) {
      this.transform = transform;
   }
}
