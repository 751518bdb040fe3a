package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Photo;

import java.util.List;

/** Stand-in for Simple Facebook's OnPhotosListener (a sign-in service, not served by any registry here). */
public abstract class OnPhotosListener extends OnActionListener<List<Photo>> {
}
