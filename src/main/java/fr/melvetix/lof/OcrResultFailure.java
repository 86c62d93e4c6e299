package fr.melvetix.lof;

/** A preview frame in which the OCR engine read nothing. */
final class OcrResultFailure {
}
