package camera.feature;

import app.dispatch20.PathUtils;
import app.filter2.RuleFilter;

import datastore.MessageFormatter;

/** Feature used to set the image format to use for image capture. */
public final class ImageFormatFeature extends RuleFilter {

  public final SpeechPhrase featureType = SpeechPhrase.IMAGE_FORMAT;

  /** The ImageCapture.OutputFormat of the feature. */
  public final int outputFormat = 1;

	@Override
	public final SpeechPhrase createRule() {
		return featureType;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder("ImageFormatFeature(imageCaptureOutputFormat=");
		int outputFormat = this.outputFormat;
		// Format 0 prints JPEG and 1 prints JPEG_R. Any other value prints UNDEFINED with the
		// number, so 5 gives UNDEFINED(5).
		return MessageFormatter.appendAndFinish(builder, outputFormat != 0 ? outputFormat != 1 ? PathUtils.concat("UNDEFINED(", outputFormat, ')') : "JPEG_R" : "JPEG", ')');
	}
}
