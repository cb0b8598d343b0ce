// Stand-in for CameraX (androidx.camera), which no registry here serves and which drives a camera
// device: a plain stand-in with only the members this app calls (named in README.md).
package androidx.camera.core;

import java.util.concurrent.Executor;

/**
 * The stand-in's camera streams no frames, so the analyzer is kept but never called.
 */
public final class ImageAnalysis extends UseCase {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
