package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Album;

import java.util.List;

/** Stand-in for Simple Facebook's OnAlbumsListener (a sign-in service, not served by any registry here). */
public abstract class OnAlbumsListener extends OnActionListener<List<Album>> {
}
