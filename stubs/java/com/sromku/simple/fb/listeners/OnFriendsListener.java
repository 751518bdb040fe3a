package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

import java.util.List;

/** Stand-in for Simple Facebook's OnFriendsListener (a sign-in service, not served by any registry here). */
public abstract class OnFriendsListener extends OnActionListener<List<Profile>> {
}
