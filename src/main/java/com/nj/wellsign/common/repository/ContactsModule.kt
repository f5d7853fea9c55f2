/*
 * Hilt module that binds ContactsRepositoryImpl as the app-wide singleton ContactsRepository, so
 * injecting the interface yields that implementation.
 */
package com.nj.wellsign.common.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
abstract class ContactsModule {
    @Binds
    @Singleton
    abstract fun bindContactsRepository(contactsRepositoryImpl: ContactsRepositoryImpl): ContactsRepository
}
