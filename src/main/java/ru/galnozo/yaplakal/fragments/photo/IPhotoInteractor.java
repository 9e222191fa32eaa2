package ru.galnozo.yaplakal.fragments.photo;

/**
 * Интерфейс взаимодействия с галереей
 * Используется в PickerBottomSheet
 */

public interface IPhotoInteractor {

    /**
     * Implemented by the host activity. PickerBottomSheet dismisses itself after each call.
     */
    void takePhoto();

    void openGalleryPhoto();

    void takeVideo();

    void openGalleryVideo();
}
