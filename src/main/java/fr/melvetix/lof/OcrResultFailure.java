package fr.melvetix.lof;

/** A preview frame in which the OCR engine read nothing. */
final class OcrResultFailure {

    private final long timeRequired;

    OcrResultFailure(long timeRequired) {
        this.timeRequired = timeRequired;
    }

    long getTimeRequired() {
        return timeRequired;
    }
}
